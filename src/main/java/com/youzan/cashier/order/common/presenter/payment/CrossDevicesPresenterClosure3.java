package com.youzan.cashier.order.common.presenter.payment;

import com.youzan.cashier.core.http.entity.CrossDeviceEntity;
import com.youzan.cashier.core.http.entity.CrossDeviceListEntity;

import java.util.List;

import rx.functions.Func1;

class CrossDevicesPresenterClosure3 implements Func1<CrossDeviceListEntity, List<CrossDeviceEntity>> {

    CrossDevicesPresenterClosure3() {
    }

    @Override
    public List<CrossDeviceEntity> call(CrossDeviceListEntity entity) {
        return entity.combine();
    }
}
