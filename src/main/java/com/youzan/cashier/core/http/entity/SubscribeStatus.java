package com.youzan.cashier.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class SubscribeStatus {

    @SerializedName("isValid")
    public int isValid;
}
