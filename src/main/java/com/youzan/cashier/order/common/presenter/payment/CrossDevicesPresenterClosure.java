package com.youzan.cashier.order.common.presenter.payment;

import com.youzan.cashier.core.http.response.SimpleBooleanResponse;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

class CrossDevicesPresenterClosure extends NetProgressSubscriber<SimpleBooleanResponse> {

    CrossDevicesPresenter presenter;

    protected CrossDevicesPresenterClosure() {
        super(null);
    }

    @Override
    public void onNext(SimpleBooleanResponse response) {
        presenter.view.showSubmitResult(response.result);
    }
}
