/*
 * Gson-mapped pair of long values: the balance and the frozen amount.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class IncomeWithDrawBalance {

    @SerializedName("balance")
    public long balance;

    @SerializedName("freeze")
    public long freeze;
}
