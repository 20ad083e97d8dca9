/*
 * Gson-mapped push payload whose transaction volume, entry quota, quota and certification result
 * all arrive as strings.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class LimitAmountPushParams {

    @SerializedName("transVolume")
    public String transVolume;

    @SerializedName("enterQuota")
    public String enterQuota;

    @SerializedName("quota")
    public String quota;

    @SerializedName("shopCertResult")
    public String shopCertResult;
}
