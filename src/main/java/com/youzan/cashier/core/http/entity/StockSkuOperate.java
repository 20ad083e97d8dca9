/*
 * Holds one stock operation record (icon URL, business type, source order number, creation time,
 * operator, unit, quantity and billType), mapped from JSON and carried as a Parcelable. Five
 * strings, a long and two ints are written in one fixed sequence, and the Parcel constructor reads
 * them back in the same sequence.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class StockSkuOperate implements Parcelable {

    @SerializedName("iconUrl")
    public String iconUrl;
    @SerializedName("businessType")
    public String businessType;
    @SerializedName("sourceOrderNo")
    public String sourceOrderNo;
    @SerializedName("createTime")
    public long createTime;
    @SerializedName("operatorName")
    public String operatorName;
    @SerializedName("unit")
    public String unit;
    @SerializedName("quantity")
    public int quantity;
    @SerializedName("billType")
    public int billType;

    /**
     * Only declared constructor. Because quantity and billType are both ints, reading them in
     * swapped order would exchange their values without any error.
     */
    protected StockSkuOperate(Parcel in) {
        iconUrl = in.readString();
        businessType = in.readString();
        sourceOrderNo = in.readString();
        createTime = in.readLong();
        operatorName = in.readString();
        unit = in.readString();
        quantity = in.readInt();
        billType = in.readInt();
    }

    public static final Creator<StockSkuOperate> CREATOR = new Creator<StockSkuOperate>() {
        @Override
        public StockSkuOperate createFromParcel(Parcel in) {
            return new StockSkuOperate(in);
        }

        @Override
        public StockSkuOperate[] newArray(int size) {
            return new StockSkuOperate[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iconUrl);
        dest.writeString(businessType);
        dest.writeString(sourceOrderNo);
        dest.writeLong(createTime);
        dest.writeString(operatorName);
        dest.writeString(unit);
        dest.writeInt(quantity);
        dest.writeInt(billType);
    }
}
