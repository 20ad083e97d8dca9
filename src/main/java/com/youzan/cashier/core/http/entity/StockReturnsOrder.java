/*
 * Carries a returns order's number, productTypeNum, creation time and StockReturnsItem lines from
 * JSON into Parcelable form, with the item list written last and read last through
 * StockReturnsItem.CREATOR.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class StockReturnsOrder implements Parcelable {

    @SerializedName("orderNo")
    public String orderNo;
    @SerializedName("productTypeNum")
    public int productTypeNum;
    @SerializedName("createTime")
    public long createTime;
    @SerializedName("returnItems")
    public List<StockReturnsItem> returnItems;

    /**
     * Only declared constructor; a null returnItems list comes back as null and an empty list as
     * an empty ArrayList.
     */
    protected StockReturnsOrder(Parcel in) {
        orderNo = in.readString();
        productTypeNum = in.readInt();
        createTime = in.readLong();
        returnItems = in.createTypedArrayList(StockReturnsItem.CREATOR);
    }

    public static final Creator<StockReturnsOrder> CREATOR = new Creator<StockReturnsOrder>() {
        @Override
        public StockReturnsOrder createFromParcel(Parcel in) {
            return new StockReturnsOrder(in);
        }

        @Override
        public StockReturnsOrder[] newArray(int size) {
            return new StockReturnsOrder[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is orderNo, productTypeNum, createTime, returnItems, and the Parcel
        // constructor depends on exactly this sequence.
        dest.writeString(orderNo);
        dest.writeInt(productTypeNum);
        dest.writeLong(createTime);
        dest.writeTypedList(returnItems);
    }
}
