/*
 * BaseSubscriber created with no context, so wrapped errors keep the original throwable's message.
 */
package com.youzan.mobile.remote.rx.subscriber;

public abstract class ToastSubscriber<T> extends BaseSubscriber<T> {
    protected ToastSubscriber() {
        super(null);
    }
}
