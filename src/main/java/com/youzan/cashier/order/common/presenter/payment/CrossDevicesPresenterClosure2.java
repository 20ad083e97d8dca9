package com.youzan.cashier.order.common.presenter.payment;

import com.youzan.cashier.core.http.entity.CrossDeviceEntity;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;

import java.util.List;

class CrossDevicesPresenterClosure2 extends NetAlertSubscriber<List<CrossDeviceEntity>> {

    CrossDevicesPresenter presenter;

    protected CrossDevicesPresenterClosure2() {
        super(null);
    }

    @Override
    public void onNetError(NetException e) {
        super.onNetError(e);
        presenter.view.setLoading(false);
    }

    @Override
    public void onNext(List<CrossDeviceEntity> entities) {
        presenter.view.showCrossDevices(entities);
        presenter.view.setLoading(false);
    }
}
