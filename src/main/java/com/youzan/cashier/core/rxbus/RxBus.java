/*
 * Process-wide event bus: post pushes any object into one shared subject, and observe or
 * observeIntent return that stream filtered to one class and delivered on the Android main thread.
 */
package com.youzan.cashier.core.rxbus;

import android.content.Intent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

public class RxBus {
    /**
     * SerializedSubject lets post be called from several threads; PublishSubject delivers to
     * subscribers only the events posted after they subscribe.
     */
    private final SerializedSubject<Object, Object> subject;

    /**
     * The nested holder class creates the single instance lazily on the first getInstance call.
     */
    private static class Holder {
        private static final RxBus instance = new RxBus();
    }

    private RxBus() {
        subject = new SerializedSubject<>(PublishSubject.create());
    }

    public static synchronized RxBus getInstance() {
        return Holder.instance;
    }

    public <T> Observable<T> observe(Class<T> eventType) {
        return subject.ofType(eventType)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void post(Object o) {
        subject.onNext(o);
    }

    public Observable<Intent> observeIntent() {
        return subject.ofType(Intent.class)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
