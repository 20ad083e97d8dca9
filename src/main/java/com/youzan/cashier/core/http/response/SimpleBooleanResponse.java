/*
 * Gson-mapped response carrying a single boolean read from the result field.
 */
package com.youzan.cashier.core.http.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SimpleBooleanResponse {
    @SerializedName("result")
    public boolean result;
}
