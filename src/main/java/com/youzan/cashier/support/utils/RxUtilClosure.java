package com.youzan.cashier.support.utils;

import com.youzan.cashier.support.core.ICallback;

import rx.functions.Action1;

final class RxUtilClosure implements Action1 {
    ICallback callback;

    @Override
    public void call(Object object) {
        if (callback != null) {
            callback.onResult(object);
        }
    }
}
