package com.youzan.cashier.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class MarketingTargetMemberEntity {

    @SerializedName("type")
    public int type;
    @SerializedName("name")
    public String name;
    @SerializedName("count")
    public int count;
}
