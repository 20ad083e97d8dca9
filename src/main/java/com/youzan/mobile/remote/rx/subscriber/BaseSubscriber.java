/*
 * RxJava subscriber base that funnels each error into one abstract callback, onResponseError,
 * always typed as ErrorResponseException. Subclasses supply onNext and onResponseError, and
 * completion does nothing. Any throwable escaping the callback is caught and printed so it does
 * not propagate.
 */
package com.youzan.mobile.remote.rx.subscriber;

import android.content.Context;

import com.youzan.mobile.remote.R;
import com.youzan.mobile.remote.response.ErrorResponseException;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<T> {

    private Context context;

    public BaseSubscriber(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        try {
            if (e instanceof ErrorResponseException) {
                onResponseError((ErrorResponseException) e);
            } else {
                // With a context, the fallback text is the shared request-failed string resource.
                // Without one, it is the original throwable's own message.
                String defaultMessage = context != null ? context.getString(R.string.zan_remote_request_failed) : e.getMessage();
                // Errors that are not already ErrorResponseException are wrapped with the fixed
                // code 102401.
                ErrorResponseException errorResponseException = new ErrorResponseException(defaultMessage, 102401);
                onResponseError(errorResponseException);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public abstract void onResponseError(ErrorResponseException errorResponseException);
}
