/*
 * Result of paying an order, filled by Gson. isStatusComplete accepts status 30 or 40, and
 * isStatusFail accepts only 20. Any other code, such as 10, makes both checks return false.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class OrderPayResult {


    public boolean isStatusComplete() {
        return status == STATUS_ORDER_SUCCESS || status == STATUS_ORDER_COMPLETE;
    }

    public boolean isStatusFail() {
        return status == STATUS_PAY_FAIL_AFTER_ORDER;
    }

    private static final int STATUS_PAY_FAIL_AFTER_ORDER = 20;
    private static final int STATUS_ORDER_COMPLETE = 30;
    private static final int STATUS_ORDER_SUCCESS = 40;

    @SerializedName("saleOrderNo")
    public String saleOrderNo;

    @SerializedName("bid")
    public int bid;

    @SerializedName("status")
    public int status;

    @SerializedName("bankAccountName")
    public String bankAccountName;

    @SerializedName("bankAccountTypeO")
    public int bankAccountType;


    @SerializedName("earnedPoints")
    public String earnedPoints;

    @SerializedName("updateTime")
    public String updateTime;

}
