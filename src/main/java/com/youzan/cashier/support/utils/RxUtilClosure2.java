package com.youzan.cashier.support.utils;

import com.youzan.cashier.support.core.DeviceException;
import com.youzan.cashier.support.core.ICallback;

import rx.functions.Action1;

final class RxUtilClosure2 implements Action1<Throwable> {
    ICallback callback;

    @Override
    public void call(Throwable throwable) {
        if (callback != null) {
            DeviceException deviceException = new DeviceException(throwable);
            callback.onError(deviceException);
        }
    }
}
