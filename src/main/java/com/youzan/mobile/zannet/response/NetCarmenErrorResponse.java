/*
 * Gson shape of a Carmen error_response: a numeric code and message text.
 */
package com.youzan.mobile.zannet.response;

import android.support.annotation.Keep;

@Keep
public class NetCarmenErrorResponse {

    public int code;

    public String msg;
}
