/*
 * Gson model for a pay reply: a result flag, a timeout value and a nested PayInfo with the order
 * number, amount and flow number.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PayResult {


    /**
     * timeout : 2
     * result : true
     * payInfo : {"orderNo":"1604270000110001","amount":11,"flowNo":"123456"}
     */

    @SerializedName("timeout")
    public int timeout;
    @SerializedName("result")
    public boolean result;
    @SerializedName("payInfo")
    public PayInfo payInfo;

    /**
     * Static, so Gson can create it without an enclosing PayResult instance.
     */
    public static class PayInfo {
        /**
         * orderNo : 1604270000110001
         * amount : 11
         * flowNo : 123456
         */

        @SerializedName("orderNo")
        public String orderNo;
        @SerializedName("amount")
        public int amount;
        @SerializedName("flowNo")
        public String flowNo;
    }
}
