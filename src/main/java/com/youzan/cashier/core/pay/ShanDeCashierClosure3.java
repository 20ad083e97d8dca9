package com.youzan.cashier.core.pay;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

class ShanDeCashierClosure3 implements Observable.OnSubscribe<Object> {

    HashMap params;
    ShanDeCashier cashier;

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        try {
            ShanDeCashier.SettingCallback callback = cashier.new SettingCallback(subscriber, params);
            cashier.posCore.shutdown(callback);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
