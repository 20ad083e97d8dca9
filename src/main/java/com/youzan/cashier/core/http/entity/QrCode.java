package com.youzan.cashier.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class QrCode {

    @SerializedName("qrCode")
    public String qrCode;
    @SerializedName("qrUrl")
    public String qrUrl;
}
