/*
 * Holds a code and msg, mapped by field name without annotations.
 */
package com.youzan.cashier.core.http.response;

import android.support.annotation.Keep;

@Keep
public class SimpleChildResponse {
    public int code;
    public String msg;
}
