/*
 * Gson response holding the current transaction volume, the current shop's quota record and a list
 * of quota records for all shops.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class GetCurAndAllShopVerifyEntity {

    @SerializedName("currentTransVolume")
    public long currentTransVolume;

    @SerializedName("currentQuota")
    public GetCurShopVerifyLimit currentQuota;

    @SerializedName("allQuota")
    public List<ShopVerifyLimitEntity> allQuota;

}
