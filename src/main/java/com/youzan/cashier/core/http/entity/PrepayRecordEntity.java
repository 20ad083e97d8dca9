/*
 * Gson-mapped page of prepay records: total, size and page describe the paging, list holds the
 * rows as nested RecordEntity objects, and skuRecordStatWrapper carries aggregate paid figures
 * beside them.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class PrepayRecordEntity {

    @SerializedName("total")
    public int total;
    @SerializedName("size")
    public int size;
    @SerializedName("page")
    public int page;

    @SerializedName("list")
    public List<RecordEntity> list;

    @Keep
    public static class RecordEntity {
        @SerializedName("flowNo")
        public String flowNo;
        @SerializedName("createdTime")
        public String createdTime;
        @SerializedName("name")
        public String name;
        @SerializedName("amount")
        public int amount;
    }

    @SerializedName("skuRecordStatWrapper")
    public SkuRecordStatWrapperEntity skuRecordStatWrapper;

    @Keep
    public static class SkuRecordStatWrapperEntity {
        @SerializedName("paidAmount")
        public int paidAmount;
        @SerializedName("paidCount")
        public int paidCount;
        @SerializedName("paidAmountRemained")
        public int paidAmountRemained;
        @SerializedName("paidUserCount")
        public int paidUserCount;
    }

}
