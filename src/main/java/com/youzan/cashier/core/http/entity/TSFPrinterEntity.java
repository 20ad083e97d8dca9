package com.youzan.cashier.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class TSFPrinterEntity {

    @SerializedName("deviceNo")
    public String deviceNo;
    @SerializedName("key")
    public String key;
}
