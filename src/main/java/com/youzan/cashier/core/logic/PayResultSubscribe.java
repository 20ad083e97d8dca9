/*
 * Polls the payment status for one payId and passes status changes to an Rx subscriber. call
 * starts pollPayResult, which asks the subclass's queryPayResult at once. After every result or
 * error it asks again after pollInterval, for as long as the subscriber stays subscribed. Errors
 * never end the stream and nothing completes it, so unsubscribing is the only way to stop.
 */
package com.youzan.cashier.core.logic;

import android.support.annotation.NonNull;

import com.youzan.cashier.support.core.ICallback;

import rx.Observable;
import rx.Subscriber;

public abstract class PayResultSubscribe implements Observable.OnSubscribe {

    private long pollInterval;

    protected String payId;

    /**
     * lastResult belongs to the instance, so every subscription to the same instance shares it.
     */
    private Integer lastResult;

    public PayResultSubscribe(String payId, long pollInterval) {
        this.payId = payId;
        this.pollInterval = pollInterval;
    }

    public void pollPayResult(final Subscriber<? super Integer> subscriber) {

        ICallback<Integer> callback = new ICallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                if (result != lastResult) {
                    lastResult = result;
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(result);
                    }
                }
                if (!subscriber.isUnsubscribed()) {
                    queryPayResult(this, pollInterval);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (!subscriber.isUnsubscribed()) {
                    queryPayResult(this, pollInterval);
                }
            }
        };

        if (!subscriber.isUnsubscribed()) {
            queryPayResult(callback, 0);
        }
    }

    @Override
    public void call(Object o) {
        this.pollPayResult((Subscriber<? super Integer>) o);
    }

    protected abstract void queryPayResult(@NonNull ICallback<Integer> callback, long delay);
}
