package com.youzan.cashier.core.presenter.shopverify;

import com.youzan.cashier.core.http.entity.GetCurShopVerifyLimit;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

class VerifyLimitAmountPresenterClosure2 extends NetSilentSubscriber<GetCurShopVerifyLimit> {

    VerifyLimitAmountPresenter presenter;

    public void showCurrentLimit(GetCurShopVerifyLimit currentLimit) {
        presenter.view.showCurrentLimit(currentLimit);
    }

    @Override
    public void onNetError(NetException e) {
        super.onNetError(e);
    }

    @Override
    public void onNext(GetCurShopVerifyLimit currentLimit) {
        showCurrentLimit(currentLimit);
    }
}
