/*
 * Holds one returned SKU line, with names, unit, the three integer quantities returnAmount, amount
 * and lossAmount, and a sourceNo, mapped from JSON keys of the same names. It is nested in the
 * lists of StockReturnsHistory and StockReturnsOrder and parcelled through them, so its read and
 * write order also sets their layout.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class StockReturnsItem implements Parcelable {
    @SerializedName("productSkuId")
    public String productSkuId;
    @SerializedName("returnOrderNo")
    public String returnOrderNo;
    @SerializedName("productName")
    public String productName;
    @SerializedName("photoUrl")
    public String photoUrl;
    @SerializedName("specifications")
    public String specifications;
    @SerializedName("skuNo")
    public String skuNo;
    @SerializedName("unit")
    public String unit;
    /**
     * The three quantities are plain ints with no check on how they relate to each other, and a
     * JSON key missing from the payload leaves its value at 0.
     */
    @SerializedName("returnAmount")
    public int returnAmount;
    @SerializedName("amount")
    public int amount;
    @SerializedName("lossAmount")
    public int lossAmount;
    @SerializedName("sourceNo")
    public String sourceNo;
    
    /**
     * Reads seven strings, three ints and a final string in the exact order writeToParcel uses.
     * Swapping two reads of the same type would silently swap their values instead of failing.
     */
    protected StockReturnsItem(Parcel in) {
        productSkuId = in.readString();
        returnOrderNo = in.readString();
        productName = in.readString();
        photoUrl = in.readString();
        specifications = in.readString();
        skuNo = in.readString();
        unit = in.readString();
        returnAmount = in.readInt();
        amount = in.readInt();
        lossAmount = in.readInt();
        sourceNo = in.readString();
    }

    public static final Creator<StockReturnsItem> CREATOR = new Creator<StockReturnsItem>() {
        @Override
        public StockReturnsItem createFromParcel(Parcel in) {
            return new StockReturnsItem(in);
        }

        @Override
        public StockReturnsItem[] newArray(int size) {
            return new StockReturnsItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productSkuId);
        dest.writeString(returnOrderNo);
        dest.writeString(productName);
        dest.writeString(photoUrl);
        dest.writeString(specifications);
        dest.writeString(skuNo);
        dest.writeString(unit);
        dest.writeInt(returnAmount);
        dest.writeInt(amount);
        dest.writeInt(lossAmount);
        dest.writeString(sourceNo);
    }
}
