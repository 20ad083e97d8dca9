/*
 * Wraps the JSON "list" of WithdrawRecord entries as recordList, together with the "total" count
 * sent alongside it.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class OuterWithdrawRecord {

    @SerializedName("list")
    public List<WithdrawRecord> recordList;

    @SerializedName("total")
    public int total;

}
