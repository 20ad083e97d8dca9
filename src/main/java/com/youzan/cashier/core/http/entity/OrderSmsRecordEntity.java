package com.youzan.cashier.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class OrderSmsRecordEntity {

    @SerializedName("date")
    public String date;
    @SerializedName("content")
    public String content;
    /** 发送条数 */
    @SerializedName("count")
    public int count;
}
