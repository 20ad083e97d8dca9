/*
 * Holds one value node with two boxed Long ids and two strings, filled from JSON and parceled
 * field by field. SkuNodeAndValueEntity also uses its CREATOR to rebuild the elements of nodeList.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Desc:sku value
 */
@Keep
public class SkuValueNodeEntity implements Parcelable {

    @SerializedName("bid")
    public Long bid;
    @SerializedName("id")
    public Long id;
    @SerializedName("nodeValue")
    public String nodeValue;
    @SerializedName("specificationValue")
    public String specificationValue;

    // 前端逻辑使用
    public boolean isOldChecked;

    /**
     * isOldChecked is neither read here nor written in writeToParcel, so it is false after a
     * parcel round trip.
     */
    protected SkuValueNodeEntity(Parcel in) {
        // readValue keeps a null id, which a plain readLong would not; it pairs with writeValue in
        // writeToParcel.
        bid = (Long) in.readValue(Long.class.getClassLoader());
        id = (Long) in.readValue(Long.class.getClassLoader());
        nodeValue = in.readString();
        specificationValue = in.readString();
    }

    public static final Creator<SkuValueNodeEntity> CREATOR = new Creator<SkuValueNodeEntity>() {
        @Override
        public SkuValueNodeEntity createFromParcel(Parcel in) {
            return new SkuValueNodeEntity(in);
        }

        @Override
        public SkuValueNodeEntity[] newArray(int size) {
            return new SkuValueNodeEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four values in the constructor's order; the type tags that writeValue adds are
     * what readValue reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(bid);
        dest.writeValue(id);
        dest.writeString(nodeValue);
        dest.writeString(specificationValue);
    }

    public SkuValueNodeEntity() {
    }
}
