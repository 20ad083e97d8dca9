/*
 * Wraps the strategyInfo string that a StockSku holds as its stockWarning, and is parcelled inside
 * that SKU.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class StockSkuWarning implements Parcelable {
    @SerializedName("strategyInfo")
    public String strategyInfo;

    /**
     * Only declared constructor; it reads the single string that writeToParcel writes, including a
     * null.
     */
    protected StockSkuWarning(Parcel in) {
        strategyInfo = in.readString();
    }

    public static final Creator<StockSkuWarning> CREATOR = new Creator<StockSkuWarning>() {
        @Override
        public StockSkuWarning createFromParcel(Parcel in) {
            return new StockSkuWarning(in);
        }

        @Override
        public StockSkuWarning[] newArray(int size) {
            return new StockSkuWarning[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(strategyInfo);
    }
}
