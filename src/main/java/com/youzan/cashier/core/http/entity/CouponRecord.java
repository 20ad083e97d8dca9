/*
 * Holds one coupon usage record, such as who handled it, when, the trade number and the
 * verification code and type. Gson maps the snake_case JSON keys onto camelCase fields, and every
 * field is a String, including ids and the value. It is not Parcelable.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CouponRecord {
    @SerializedName("admin_nickname")
    public String adminNickName;

    @SerializedName("condition")
    public String condition;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("description")
    public String description;

    @SerializedName("group_id")
    public String groupId;

    @SerializedName("id")
    public String id;

    @SerializedName("state")
    public String state;

    @SerializedName("title")
    public String title;

    @SerializedName("trade_no")
    public String tradeNo;

    @SerializedName("value")
    public String value;

    @SerializedName("verify_code")
    public String verifyCode;

    @SerializedName("verify_type")
    public String verifyType;

    public CouponRecord() {

    }
}
