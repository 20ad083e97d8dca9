package com.youzan.cashier.core.http.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderSmsRecordListEntity {

    @SerializedName("date")
    public String date;
    @SerializedName("records")
    public List<OrderSmsRecordEntity> records;
}
