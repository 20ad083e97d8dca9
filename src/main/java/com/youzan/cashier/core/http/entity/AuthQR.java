/*
 * Gson model with four string fields, bid, adminId, shopId and resource, each mapped from the JSON
 * key of the same name.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AuthQR {
    @SerializedName("bid")
    public String bid;
    @SerializedName("adminId")
    public String adminId;
    @SerializedName("shopId")
    public String shopId;
    @SerializedName("resource")
    public String resource;

}
