/*
 * Subscribes a subscriber to the next observable, and falls back to the initial observable when
 * that fails with anything other than a NetException. NetSubscriber forwards each item and keeps
 * the latest in nextWrapper; on completion it passes that item to onNextAction and then completes
 * downstream. A NetException goes straight downstream. Any other error is stored in the shared
 * error field, and the initial observable is then subscribed with CacheSubscriber, which forwards
 * its items and completion but reports the stored error if it also fails. The error and
 * cacheSubscriber fields belong to the instance, so a second subscribe overwrites them.
 */
package com.youzan.mobile.zannet.subscribe;

import com.youzan.mobile.zannet.exception.NetException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * 同步订阅
 */
class SyncOnSubscribe<T> implements Observable.OnSubscribe {

    private Throwable error;
    private CacheSubscriber<T> cacheSubscriber;
    private ObservableWrapper<T> initialWrapper;
    private ObservableWrapper<T> nextWrapper;
    private Action1<T> onNextAction;

    SyncOnSubscribe(Observable<T> initial, Observable<T> next, Action1<T> onNextAction) {
        this.initialWrapper = new ObservableWrapper<>(initial);
        this.nextWrapper = new ObservableWrapper<>(next);
        this.onNextAction = onNextAction;
    }

    @Override
    public void call(Object o) {
        // The raw OnSubscribe receives an Object, which is cast here to the subscriber type.
        subscribe((Subscriber<? super T>) o);
    }


    public void subscribe(Subscriber<? super T> subscriber) {
        cacheSubscriber = new CacheSubscriber<>(subscriber);
        NetSubscriber<T> netSubscriber = new NetSubscriber<>(nextWrapper, subscriber, onNextAction);
        // The fallback is set before subscribing because the next observable may fail
        // synchronously inside subscribe.
        netSubscriber.fallback = cacheSubscriber;
        nextWrapper
                .getObservable()
                .subscribe(netSubscriber);
    }

    /**
     * 包装，保存每次的返回值
     *
     * @param <T> 返回泛型
     */
    private class ObservableWrapper<T> {
        /**
         * The latest item seen, which stays null until the first onNext.
         */
        T value;
        Observable<T> observable;

        public ObservableWrapper(Observable<T> observable) {
            this.observable = observable;
        }

        public Observable<T> getObservable() {
            return observable;
        }

        void setValue(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }
    }

    /**
     * 中间层：NetException 直接下发，其他错误时记录错误并改为订阅初始 Observable
     */
    private class NetSubscriber<T> extends Subscriber<T> {

        Subscriber<? super T> downstream;
        ObservableWrapper<T> wrapper;
        Action1<T> action;
        CacheSubscriber fallback;

        NetSubscriber(ObservableWrapper<T> wrapper, Subscriber<? super T> downstream, Action1<T> action) {
            this.wrapper = wrapper;
            this.downstream = downstream;
            this.action = action;
        }

        @Override
        public void onCompleted() {
            try {
                if (null != action) {
                    // The action gets the last item emitted, or null if the next observable
                    // completed without items.
                    action.call(wrapper.getValue());
                }
            } catch (Exception e) {
                // An exception from the action goes through onError, so unless it is a
                // NetException it also subscribes the initial observable.
                onError(e);
            }

            if (null != downstream && !downstream.isUnsubscribed()) {
                downstream.onCompleted();
            }
        }

        @Override
        public void onError(Throwable e) {
            if (e instanceof NetException) {
                if (null != downstream && !downstream.isUnsubscribed()) {
                    downstream.onError(e);
                }
            } else {
                // The error is stored before subscribing so that CacheSubscriber can report it
                // even if the initial observable fails synchronously.
                error = e;
                initialWrapper
                        .getObservable()
                        .subscribe((fallback));
            }
        }

        @Override
        public void onNext(T o) {
            wrapper.setValue(o);
            if (null != downstream && !downstream.isUnsubscribed()) {
                downstream.onNext(o);
            }
        }
    }

    /**
     * 缓存类，出错时下发之前记录的错误
     */
    private class CacheSubscriber<T> extends Subscriber<T> {

        Subscriber<? super T> downstream;

        CacheSubscriber(Subscriber<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onCompleted() {
            if (null != downstream && !downstream.isUnsubscribed()) {
                downstream.onCompleted();
            }
        }

        @Override
        public void onError(Throwable e) {
            if (null != downstream && !downstream.isUnsubscribed()) {
                // Reports the stored error from the next observable rather than e, so downstream
                // sees why the first source failed.
                downstream.onError(error);
            }
        }

        @Override
        public void onNext(T o) {
            if (null != downstream && !downstream.isUnsubscribed()) {
                downstream.onNext(o);
            }
        }
    }
}
