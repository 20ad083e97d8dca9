/*
 * Connects RxJava 1 observables to device callbacks. The transformer subscribes on the I/O
 * scheduler and delivers on the Android main thread. The two actions pass results and errors on to
 * an ICallback.
 */
package com.youzan.cashier.support.utils;

import com.youzan.cashier.support.core.DeviceException;
import com.youzan.cashier.support.core.ICallback;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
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

    /**
     * Passes each emitted item to callback.onResult; with a null callback it does nothing. Only
     * code in this package can set the field.
     */
    static final class CallbackResultAction implements Action1 {
        ICallback callback;

        @Override
        public void call(Object object) {
            if (callback != null) {
                callback.onResult(object);
            }
        }
    }

    /**
     * Wraps every error in a DeviceException before giving it to callback.onError.
     */
    static final class CallbackErrorAction implements Action1<Throwable> {
        ICallback callback;

        @Override
        public void call(Throwable throwable) {
            if (callback != null) {
                callback.onError(new DeviceException(throwable));
            }
        }
    }
}
