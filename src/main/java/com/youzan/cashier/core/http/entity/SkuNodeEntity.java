/*
 * Parcelable pair of strings, bid and value, filled from JSON; the Parcel constructor reads them
 * in the same order writeToParcel writes them.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Desc:sku名称
 */
@Keep
public class SkuNodeEntity implements Parcelable {

    @SerializedName("bid")
    public String bid;
    @SerializedName("value")
    public String value;

    protected SkuNodeEntity(Parcel in) {
        bid = in.readString();
        value = in.readString();
    }

    public static final Creator<SkuNodeEntity> CREATOR = new Creator<SkuNodeEntity>() {
        @Override
        public SkuNodeEntity createFromParcel(Parcel in) {
            return new SkuNodeEntity(in);
        }

        @Override
        public SkuNodeEntity[] newArray(int size) {
            return new SkuNodeEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bid);
        dest.writeString(value);
    }

    /**
     * No-arg constructor for Gson or for code that builds an instance and fills it afterwards.
     */
    public SkuNodeEntity(){}
}
