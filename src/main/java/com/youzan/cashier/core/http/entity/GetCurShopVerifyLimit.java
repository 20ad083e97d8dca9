/*
 * Gson-mapped quota record for one shop: bid, shop id, quota amount and certification status code.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class GetCurShopVerifyLimit {
    @SerializedName("bid")
    public long bid;

    @SerializedName("quota")
    public long quota;

    @SerializedName("shopId")
    public long shopId;

    @SerializedName("shopCertStatus")
    public int shopCertStatus;
}
