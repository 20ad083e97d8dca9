package com.youzan.cashier.order.common.presenter.payment;

import com.youzan.cashier.core.http.entity.QrCode;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

class ThirdPayPresenterClosure2 extends NetProgressSubscriber {
    ThirdPayPresenter presenter;

    public void handleQrCode(QrCode qrCode) {
        presenter.mIThirdPayView.showQrCode(qrCode);

    }

    @Override
    public void onNetError(NetException exception) {
        super.onNetError(exception);
        presenter.mIThirdPayView.onRequestFailed();
    }

    @Override
    public void onNext(Object o) {
        handleQrCode((QrCode) o);
    }

    protected ThirdPayPresenterClosure2() {
        super(null);
    }
}
