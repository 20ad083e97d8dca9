/*
 * Base subscriber that shows a loading dialog while a request runs and hides it when the request
 * completes, ends in a response error, or is unsubscribed. It never touches the dialog directly:
 * onStart posts a show message and the other paths post a dismiss message to a
 * ProgressDialogHandler. The handler reference is set to null after the first dismiss, so later
 * dismiss calls do nothing.
 */
package com.youzan.normandy.account.http.subscriber;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.widget.Toast;

import com.youzan.mobile.remote.response.ErrorResponseException;
import com.youzan.mobile.remote.rx.subscriber.BaseSubscriber;

import rx.Subscription;

/**
 * Progress Subscriber
 *
 * @param <T> type class T
 */
public abstract class CarmenProgressSubscriber<T> extends BaseSubscriber<T> {

    private ProgressDialogHandler progressHandler;

    private Context context;

    /**
     * When true, a response error's message is shown in a short toast before the dialog is
     * dismissed.
     */
    private boolean showErrorToast;

    public CarmenProgressSubscriber(Context context) {
        this(context, true);
    }

    public CarmenProgressSubscriber(Context context, boolean showErrorToast) {
        super(context);
        this.context = context;
        this.showErrorToast = showErrorToast;
        // The dialog is cancelable but has no cancel listener, so a user cancel does not reach
        // this subscriber.
        progressHandler = new ProgressDialogHandler(context, null, true);
        // Unsubscribing also dismisses the dialog, so a dropped request does not leave it on
        // screen.
        add(new Subscription() {
            @Override
            public boolean isUnsubscribed() {
                return false;
            }

            @Override
            public void unsubscribe() {
                if (progressHandler != null) {
                    dismissProgress();
                }
            }
        });
    }

    private void showProgress() {
        progressHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG).sendToTarget();
    }

    private void handleError(Throwable e) {
        if (showErrorToast) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        dismissProgress();
    }

    private void dismissProgress() {
        if (progressHandler != null) {
            progressHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
            progressHandler = null;
        }
    }

    @Override
    public void onResponseError(ErrorResponseException e) {
        handleError(e);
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
