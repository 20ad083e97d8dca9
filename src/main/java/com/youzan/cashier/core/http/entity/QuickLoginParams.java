/*
 * Gson-mapped pair of sKey and staffName, each under the JSON key of the same name.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class QuickLoginParams {
    @SerializedName("sKey")
    public String sKey;
    @SerializedName("staffName")
    public String staffName;
}
