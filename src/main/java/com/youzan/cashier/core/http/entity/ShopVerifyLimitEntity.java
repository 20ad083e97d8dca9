/*
 * Gson target holding only a long quota and an int shopCertStatus.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ShopVerifyLimitEntity {

    @SerializedName("quota")
    public long quota;
    @SerializedName("shopCertStatus")
    public int shopCertStatus;

}
