package com.youzan.cashier.support.utils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxUtil {
    public static final class SchedulerTransformer<T> implements Observable.Transformer<T, T> {
        @Override
        public rx.Observable<T> call(rx.Observable<T> tObservable) {
            return tObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }
}
