/*
 * Filled from JSON whose keys differ from the Java field names: vendorId to supplierId, vendorName
 * to supplier, itemNumber to goodsNum, payables to goodsCost, realPayment to realCost,
 * businessTime to time. It is parceled with the same field order on both sides, and the items list
 * goes element by element through StockInOrderSku.CREATOR.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Desc:入库单
 */
@Keep
public class StockInOrder implements Parcelable {

    @SerializedName("vendorId")
    public long supplierId;
    @SerializedName("vendorName")
    public String supplier;
    /**
     * goodsNum takes the JSON itemNumber as a string, whereas StockCheckOrder maps a key of the
     * same name to an int.
     */
    @SerializedName("itemNumber")
    public String goodsNum;
    @SerializedName("payables")
    public long goodsCost;
    @SerializedName("otherCost")
    public long otherCost;
    /**
     * goodsCost, otherCost and realCost are separate longs; nothing here computes or checks one
     * from the others.
     */
    @SerializedName("realPayment")
    public long realCost;
    @SerializedName("businessTime")
    public long time;
    @SerializedName("orderNo")
    public String orderNo;
    @SerializedName("operatorName")
    public String operatorName;
    @SerializedName("remark")
    public String remark;
    @SerializedName("items")
    public List<StockInOrderSku> items;

    /**
     * Reads the longs and strings in writeToParcel's order, with the items list last.
     */
    protected StockInOrder(Parcel in) {
        supplierId = in.readLong();
        supplier = in.readString();
        goodsNum = in.readString();
        goodsCost = in.readLong();
        otherCost = in.readLong();
        realCost = in.readLong();
        time = in.readLong();
        orderNo = in.readString();
        operatorName = in.readString();
        remark = in.readString();
        // A null list written by writeTypedList comes back as null here.
        items = in.createTypedArrayList(StockInOrderSku.CREATOR);
    }

    public static final Creator<StockInOrder> CREATOR = new Creator<StockInOrder>() {
        @Override
        public StockInOrder createFromParcel(Parcel in) {
            return new StockInOrder(in);
        }

        @Override
        public StockInOrder[] newArray(int size) {
            return new StockInOrder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(supplierId);
        dest.writeString(supplier);
        dest.writeString(goodsNum);
        dest.writeLong(goodsCost);
        dest.writeLong(otherCost);
        dest.writeLong(realCost);
        dest.writeLong(time);
        dest.writeString(orderNo);
        dest.writeString(operatorName);
        dest.writeString(remark);
        dest.writeTypedList(items);
    }

    /**
     * No-arg constructor for Gson or for code that fills the fields itself.
     */
    public StockInOrder(){}

}
