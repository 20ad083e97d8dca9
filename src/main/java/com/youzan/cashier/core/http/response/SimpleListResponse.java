package com.youzan.cashier.core.http.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class SimpleListResponse<T> {
    @SerializedName("page")
    public int page;
    @SerializedName("size")
    public int size;
    @SerializedName("total")
    public int total;
    @SerializedName("list")
    public List<T> list;
}
