/*
 * Callback for one result or one error, annotated to run on the main thread.
 */
package com.youzan.cashier.support.core;

import android.support.annotation.MainThread;

@MainThread
public interface ICallback <T> {

    void onResult(T result);
    void onError(Throwable e);

}
