/*
 * Shows a progress dialog from onStart until completion, an error or unsubscription, and can also
 * alert on errors. Show and dismiss are posted as messages to a ProgressDialogHandler.
 * dismissProgress drops the handler after posting, so only the first dismissal sends a message and
 * later calls do nothing.
 */
package com.youzan.mobile.zannet.subscriber;

import android.content.Context;
import android.support.annotation.CallSuper;

import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.internal.AlertShower;

import rx.Subscription;

/**
 * DESC: NetProgressSubscriber (shortcut for progress)
 */
public abstract class NetProgressSubscriber<T> extends BaseSubscriber<T> {

    private Context context;
    private boolean showAlert;
    private ProgressDialogHandler progressHandler;

    public NetProgressSubscriber(Context context) {
        // Alerts default to on and silent defaults to off.
        this(context, true);
    }

    public NetProgressSubscriber(Context context, boolean showAlert) {
        this(context, showAlert, false);
    }

    public NetProgressSubscriber(Context context, boolean showAlert, boolean silent) {
        this.context = context;
        this.showAlert = showAlert;
        this.silent = silent;
        this.progressHandler = new ProgressDialogHandler(context);

        // Unsubscribing before completion or error still dismisses the dialog; this Subscription
        // reports itself as never unsubscribed.
        add(new Subscription() {
            @Override
            public boolean isUnsubscribed() {
                return false;
            }

            @Override
            public void unsubscribe() {
                if (null != progressHandler) {
                    dismissProgress();
                }
            }
        });
    }

    /**
     * progressHandler is non-null only until the first dismissProgress, so this relies on onStart
     * running before any dismissal.
     */
    private void showProgress() {
        progressHandler.obtainMessage(ProgressDialogHandler.MSG_SHOW_PROGRESS)
                .sendToTarget();
    }

    public void dismissProgress() {
        if (null != progressHandler) {
            progressHandler.obtainMessage(ProgressDialogHandler.MSG_DISMISS_PROGRESS)
                    .sendToTarget();
            progressHandler = null;
        }
    }

    @CallSuper
    @Override
    public void onNetError(NetException e) {
        if (showAlert) {
            AlertShower.showError(e, context);
        }
        // The dialog is dismissed whether or not an alert is shown.
        dismissProgress();
    }

    @CallSuper
    @Override
    public void onCompleted() {
        super.onCompleted();
        dismissProgress();
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        showProgress();
    }
}
