/*
 * Gson-mapped common shape of a remote response: a top-level code and msg, where code 0 means
 * success, plus an optional nested error object carrying its own code and msg.
 */
package com.youzan.mobile.remote.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {
    public static final int CODE_SUCCESS = 0;

    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;

    @SerializedName("error_response")
    public ErrorResponse errorResponse;

    @Keep
    public static final class ErrorResponse {
        @SerializedName("code")
        public int code;
        @SerializedName("msg")
        public String msg;
    }
}
