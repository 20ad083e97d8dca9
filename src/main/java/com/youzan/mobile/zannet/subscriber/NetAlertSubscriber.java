/*
 * Shows each error that BaseSubscriber passes to onNetError as an alert in the given context. The
 * one-argument constructor leaves silent false, so auth and must-update codes broadcast instead of
 * alerting.
 */
package com.youzan.mobile.zannet.subscriber;

import android.content.Context;
import android.support.annotation.CallSuper;

import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.internal.AlertShower;

/**
 * DESC: 出错时弹出提示的请求
 */
public abstract class NetAlertSubscriber<T> extends BaseSubscriber<T> {

    private Context context;

    public NetAlertSubscriber(Context context) {
        this(context, false);
    }

    public NetAlertSubscriber(Context context, boolean silent) {
        this.context = context;
        this.silent = silent;
    }

    @CallSuper
    @Override
    public void onNetError(NetException e) {
        AlertShower.showError(e, context);
    }
}
