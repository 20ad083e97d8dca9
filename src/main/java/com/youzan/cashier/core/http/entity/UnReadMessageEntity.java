package com.youzan.cashier.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class UnReadMessageEntity {

    @SerializedName("unReadCount")
    public int unReadCount;
}
