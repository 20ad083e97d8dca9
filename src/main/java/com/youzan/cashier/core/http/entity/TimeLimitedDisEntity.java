package com.youzan.cashier.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class TimeLimitedDisEntity {

    @SerializedName("activityId")
    public Long activityId;
    @SerializedName("bid")
    public Long bid;
    @SerializedName("discountPrice")
    public Long discountPrice;
    @SerializedName("discountType")
    public Integer discountType;
    @SerializedName("discountValue")
    public Long discountValue;
    @SerializedName("endAt")
    public Long endAt;
    @SerializedName("eraseType")
    public Integer eraseType;
    @SerializedName("period")
    public PeriodInfoEntity period;
    @SerializedName("productId")
    public Long productId;
    @SerializedName("quota")
    public Integer quota;
    @SerializedName("quotaType")
    public Integer quotaType;
    @SerializedName("startAt")
    public Long startAt;
    @SerializedName("tag")
    public String tag;
}
