package com.huawei.hms.support.api.client;

/**
 * Stand-in for the Huawei HMS SDK's pending result: the result is handed to the callback once set.
 */
public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
