/*
 * Result of creating a shop. The JSON key KdtId, with a capital K, fills kdtId, and the key name
 * fills shopName, while the other fields use their own names.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 创建门店实体
 */
@Keep
public class CreateShopEntity {

    public String adminId;
    public int aid;
    public int bid;

    public String createAccount;
    public long createTime;

    @SerializedName("KdtId")
    public int kdtId;
    public int shopId;

    @SerializedName("name")
    public String shopName;
}
