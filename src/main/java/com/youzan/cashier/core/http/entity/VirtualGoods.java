/*
 * Gson-mapped holder for one virtual goods record, with every field a string read from its
 * snake_case JSON key.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class VirtualGoods {
    @SerializedName("title")
    public String mTitle;

    @SerializedName("image_url")
    public String mImgUrl;

    @SerializedName("customer_name")
    public String mCustomerName;

    /**
     * The count and the price arrive as strings, so any arithmetic on them needs a parse first.
     */
    @SerializedName("item_num")
    public String mCount;

    @SerializedName("pay_price")
    public String mPrice;

    @SerializedName("use_time")
    public String mTime;

    @SerializedName("verify_person")
    public String mVerifyName;
}
