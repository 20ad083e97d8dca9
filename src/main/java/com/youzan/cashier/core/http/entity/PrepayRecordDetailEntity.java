/*
 * Gson-mapped record of one prepay flow entry: each field takes the JSON key named in its
 * annotation, and @Keep holds the class through code shrinking so reflection still finds the
 * fields.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class PrepayRecordDetailEntity {
    @SerializedName("skuCoupons")
    public List<String> skuCoupons;
    @SerializedName("skuCard")
    public String skuCard;
    @SerializedName("flowNo")
    public String flowNo;
    @SerializedName("createdTime")
    public String createdTime;
    @SerializedName("name")
    public String name;
    @SerializedName("phone")
    public String phone;
    @SerializedName("amount")
    public int amount;
}
