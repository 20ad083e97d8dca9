package com.youzan.cashier.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class OrderSmsRecordEntity {

    @SerializedName("date")
    public String date;
}
