package com.youzan.cashier.order.common.presenter;

import com.youzan.cashier.core.http.entity.VerifySendGoodsAll;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

class VerifySendGoodsPresenterClosure extends NetProgressSubscriber<VerifySendGoodsAll> {

    VerifySendGoodsPresenter presenter;

    protected VerifySendGoodsPresenterClosure() {
        super(null);
    }

    @Override
    public void onNext(VerifySendGoodsAll sendGoods) {
        presenter.view.showSendGoods(sendGoods);
    }
}
