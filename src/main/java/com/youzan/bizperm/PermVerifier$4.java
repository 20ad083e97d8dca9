package com.youzan.bizperm;

import rx.Observable;
import rx.functions.Func1;

class PermVerifier$4 implements Func1<Boolean, Observable<Object>> {

    PermVerifier verifier;
    String token;

    @Override
    public Observable<Object> call(Boolean success) {
        Observable<Object> observable = verifier.syncStaffPerms(token).toObservable();
        if(success) {
            observable.concatWith(Observable.just((Object) null));
        }
        return observable;
    }
}
