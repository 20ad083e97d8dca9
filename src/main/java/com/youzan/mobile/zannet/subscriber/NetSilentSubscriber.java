package com.youzan.mobile.zannet.subscriber;

import com.youzan.mobile.zannet.exception.NetException;

/**
 * DESC: Silent subscriber which NEVER show any alerts.
 */
public class NetSilentSubscriber<T> extends BaseSubscriber<T> {

    public NetSilentSubscriber() {
        this(false);
    }

    /**
     * With silent true, auth and must-update errors skip their broadcasts and reach the empty
     * onNetError, so they are dropped entirely.
     */
    public NetSilentSubscriber(boolean silent) {
        this.silent = silent;
    }

    @Override
    public void onNetError(NetException e) {
        // (empty, just swallow them up, ignoring all errors)
    }

    @Override
    public void onNext(T s) {
        // (empty, just swallow them up, ignoring it)
    }
}
