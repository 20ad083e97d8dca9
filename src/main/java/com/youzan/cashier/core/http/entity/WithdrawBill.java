/*
 * One withdrawal bill row. With no SerializedName keys, Gson maps JSON keys to these field names
 * directly.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

@Keep
public class WithdrawBill {
    public String name;

    public String flowNo;

    public String outBizNo;

    public String payChannelDesc;

    public long amount;

    public long balance;

    public long createTime;
}
