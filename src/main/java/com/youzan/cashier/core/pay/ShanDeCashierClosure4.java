package com.youzan.cashier.core.pay;

import com.jalrarix.poscore.PosCore;

import rx.Observable;
import rx.Subscriber;

class ShanDeCashierClosure4 implements Observable.OnSubscribe<Object> {

    String orderNum;
    ShanDeCashier cashier;

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        try {
            PosCore.PosResult result = cashier.posCore.cancelConsume(orderNum, cashier.callback);
            subscriber.onNext(result != null ? result.fields : null);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
