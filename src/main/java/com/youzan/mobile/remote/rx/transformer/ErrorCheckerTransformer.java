/*
 * Maps each Retrofit Response to its parsed body and turns each failure into an
 * ErrorResponseException thrown inside map, so it reaches the subscriber's onError. A failure is
 * an unsuccessful HTTP status or missing body, a non-zero top-level code, or a present nested
 * error object, checked in that order. For the last two cases, codes 40009, 40010 and 10004 also
 * fire a local login broadcast before the throw.
 */
package com.youzan.mobile.remote.rx.transformer;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.youzan.mobile.remote.response.BaseResponse;
import com.youzan.mobile.remote.response.ErrorResponseException;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

public class ErrorCheckerTransformer<T extends Response<R>, R extends BaseResponse>
        implements Observable.Transformer<T, R> {
    /**
     * Server codes that trigger the login broadcast in handleErrorCode. They are public and
     * non-final, so they can be reassigned globally.
     */
    public static int CODE_SESSION_EXPIRED = 40009;
    public static int CODE_ACCOUNT_INVALID = 40010;
    public static int CODE_LOGIN_REQUIRED = 10004;
    private String defaultMessage;
    private Context context;

    public ErrorCheckerTransformer(Context context) {
        this.context = context;
        // Without a context, defaultMessage stays null, and failures without a server message are
        // thrown with a null message.
        if (context != null) {
            defaultMessage = context.getString(com.youzan.mobile.remote.R.string.zan_remote_request_failed);
        }
    }

    @Override
    public Observable<R> call(Observable<T> responseObservable) {
        return responseObservable.map(new Func1<T, R>() {
            @Override
            public R call(T response) {
                BaseResponse baseResponse;
                String errorMsg = null;
                int errorCode = 0;
                baseResponse = response.body();
                // Transport-level failure: the HTTP status becomes the error code. For example, a
                // 500 response throws with code 500 and the default message. A successful status
                // with a null body throws with that status, such as 204.
                if (!response.isSuccessful() || baseResponse == null) {
                    errorMsg = defaultMessage;
                    errorCode = response.code();
                } else {
                    // A non-zero top-level code takes precedence, so the nested error object is
                    // only consulted when code is 0.
                    if (baseResponse.code != BaseResponse.CODE_SUCCESS) {
                        errorMsg = baseResponse.msg;
                        errorCode = baseResponse.code;
                        if (errorMsg == null) {
                            errorMsg = defaultMessage;
                        }
                        handleErrorCode(errorCode);
                    } else if (baseResponse.errorResponse != null) {
                        errorMsg = baseResponse.errorResponse.msg;
                        errorCode = baseResponse.errorResponse.code;
                        if (errorMsg == null) {
                            errorMsg = defaultMessage;
                        }
                        handleErrorCode(errorCode);
                    }
                }
                // Re-tests every failure condition instead of relying on errorMsg alone, because
                // errorMsg can still be null here when no context supplied a default.
                if (errorMsg != null || !response.isSuccessful() || baseResponse == null
                        || baseResponse.code != BaseResponse.CODE_SUCCESS || baseResponse.errorResponse != null) {
                    throw new ErrorResponseException(errorMsg, errorCode);
                }
                return response.body();
            }
        });
    }

    public void handleErrorCode(int errorCode) {
        // Without a context, no broadcast can be sent, so the error is only thrown.
        if (context == null) {
            return;
        }
        // The intent goes through LocalBroadcastManager, so only receivers registered inside this
        // app process receive it.
        if (errorCode == CODE_ACCOUNT_INVALID || errorCode == CODE_LOGIN_REQUIRED || errorCode == CODE_SESSION_EXPIRED) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.dornevik.account.action.LOGIN"));
        }
    }
}
