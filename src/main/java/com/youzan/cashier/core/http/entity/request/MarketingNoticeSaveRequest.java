package com.youzan.cashier.core.http.entity.request;

import com.google.gson.annotations.SerializedName;

public class MarketingNoticeSaveRequest {

    @SerializedName("content")
    public String content;
    @SerializedName("beginTime")
    public long beginTime;
}
