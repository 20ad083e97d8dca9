package com.youzan.cashier.order.common.presenter.payment;

import com.youzan.cashier.core.http.entity.PayResult;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

class TableCardPayPresenterClosure2 extends NetProgressSubscriber {
    TableCardPayPresenter presenter;

    public void handlePayResult(PayResult payType) {
        presenter.mITableCardPayView.onPaySuccess();
    }

    @Override
    public void onNext(Object o) {
        handlePayResult((PayResult) o);
    }

    protected TableCardPayPresenterClosure2() {
        super(null);
    }
}
