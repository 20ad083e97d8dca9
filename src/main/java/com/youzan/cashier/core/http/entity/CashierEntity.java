/*
 * One page of cashier list items with page size, total and page number, plus current_admin and
 * current_id mapped to camel-case fields.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class CashierEntity {
    public List<CashierListItem> list;
    public int size;
    public int total;
    public int page;
    @SerializedName("current_admin")
    public String currentAdmin;
    @SerializedName("current_id")
    public int currentId;

}
