/*
 * Holds a stock check order filled from JSON and passable as a Parcelable. It has summary fields,
 * including the lossesCost and surplusCost longs with their description strings, a list of
 * StockInOrderSku lines, and itemNumber and status ints. The Parcel constructor and writeToParcel
 * share one field order. The items list is parceled element by element through
 * StockInOrderSku.CREATOR.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class StockCheckOrder implements Parcelable {

    /**
     * Parceled as one byte; any non-zero byte reads back as true.
     */
    @SerializedName("operable")
    public boolean operable;
    @SerializedName("orderNo")
    public String orderNo;
    @SerializedName("operatorName")
    public String operatorName;
    @SerializedName("remark")
    public String remark;
    @SerializedName("lossesCost")
    public long lossesCost;
    @SerializedName("lossesCostDesc")
    public String lossesCostDesc;
    @SerializedName("surplusCost")
    public long surplusCost;
    @SerializedName("surplusCostDesc")
    public String surplusCostDesc;
    @SerializedName("businessTimeDesc")
    public String businessTimeDesc;
    /**
     * itemNumber is read from its own key and is not derived here from the size of items.
     */
    @SerializedName("items")
    public List<StockInOrderSku> items;
    @SerializedName("itemNumber")
    public int itemNumber;
    @SerializedName("status")
    public int status;

    /**
     * Reads in writeToParcel's order; items sits between businessTimeDesc and itemNumber, so
     * moving it in only one of the two methods breaks every later field.
     */
    protected StockCheckOrder(Parcel in) {
        operable = in.readByte() != 0;
        orderNo = in.readString();
        operatorName = in.readString();
        remark = in.readString();
        lossesCost = in.readLong();
        lossesCostDesc = in.readString();
        surplusCost = in.readLong();
        surplusCostDesc = in.readString();
        businessTimeDesc = in.readString();
        // A null items list written by writeTypedList comes back as null, not as an empty list.
        items = in.createTypedArrayList(StockInOrderSku.CREATOR);
        itemNumber = in.readInt();
        status = in.readInt();
    }

    public static final Creator<StockCheckOrder> CREATOR = new Creator<StockCheckOrder>() {
        @Override
        public StockCheckOrder createFromParcel(Parcel in) {
            return new StockCheckOrder(in);
        }

        @Override
        public StockCheckOrder[] newArray(int size) {
            return new StockCheckOrder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the boolean as 1 or 0 so the constructor can read it back with readByte.
        dest.writeByte((byte) (operable ? 1 : 0));
        dest.writeString(orderNo);
        dest.writeString(operatorName);
        dest.writeString(remark);
        dest.writeLong(lossesCost);
        dest.writeString(lossesCostDesc);
        dest.writeLong(surplusCost);
        dest.writeString(surplusCostDesc);
        dest.writeString(businessTimeDesc);
        dest.writeTypedList(items);
        dest.writeInt(itemNumber);
        dest.writeInt(status);
    }

}
