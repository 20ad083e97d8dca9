/*
 * Records one returns order with its operator, remark, counts, business time and StockReturnsItem
 * lines, filled from JSON and passed between components as a Parcelable. Scalars go first and the
 * item list goes last, in the same order in both directions. Each item is written and read by
 * StockReturnsItem's own Parcel methods.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class StockReturnsHistory implements Parcelable {
    @SerializedName("orderNo")
    public String orderNo;
    @SerializedName("operatorName")
    public String operatorName;
    @SerializedName("remark")
    public String remark;
    @SerializedName("itemNum")
    public long itemNum;
    @SerializedName("productNum")
    public long productNum;
    @SerializedName("businessTime")
    public long businessTime;
    @SerializedName("items")
    public List<StockReturnsItem> items;

    /**
     * There is no no-argument constructor; this only declared one reads from a Parcel.
     */
    protected StockReturnsHistory(Parcel in) {
        orderNo = in.readString();
        operatorName = in.readString();
        remark = in.readString();
        itemNum = in.readLong();
        productNum = in.readLong();
        businessTime = in.readLong();
        // Must stay the last read because writeToParcel writes the item list last.
        items = in.createTypedArrayList(StockReturnsItem.CREATOR);
    }

    public static final Creator<StockReturnsHistory> CREATOR = new Creator<StockReturnsHistory>() {
        @Override
        public StockReturnsHistory createFromParcel(Parcel in) {
            return new StockReturnsHistory(in);
        }

        @Override
        public StockReturnsHistory[] newArray(int size) {
            return new StockReturnsHistory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNo);
        dest.writeString(operatorName);
        dest.writeString(remark);
        dest.writeLong(itemNum);
        dest.writeLong(productNum);
        dest.writeLong(businessTime);
        dest.writeTypedList(items);
    }
}
