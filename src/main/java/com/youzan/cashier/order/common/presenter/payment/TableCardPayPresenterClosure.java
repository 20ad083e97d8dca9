package com.youzan.cashier.order.common.presenter.payment;

import com.youzan.cashier.core.http.entity.QrCode;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

class TableCardPayPresenterClosure extends NetProgressSubscriber {
    TableCardPayPresenter presenter;

    public void handleQrCode(QrCode qrCode) {
        presenter.mITableCardPayView.showQrCode(qrCode);
    }

    @Override
    public void onNext(Object o) {
        handleQrCode((QrCode) o);
    }

    protected TableCardPayPresenterClosure() {
        super(null);
    }
}
