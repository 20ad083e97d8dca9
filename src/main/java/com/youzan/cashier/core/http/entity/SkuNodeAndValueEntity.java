/*
 * Groups a list of SkuValueNodeEntity nodes with a bid and a value string, filled from JSON and
 * passable as a Parcelable. Each list element is parceled through SkuValueNodeEntity.CREATOR, so
 * that class's field order also shapes this one's parcel.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SkuNodeAndValueEntity implements Parcelable {
    @SerializedName("bid")
    public Long bid;
    @SerializedName("nodeList")
    public List<SkuValueNodeEntity> nodeList;
    @SerializedName("value")
    public String value;

    protected SkuNodeAndValueEntity(Parcel in) {
        // bid is a boxed Long, so readValue and writeValue are used; they store a type tag and
        // keep a null, which readLong could not do.
        bid = (Long) in.readValue(Long.class.getClassLoader());
        // Must pair with writeTypedList below; a null list written there comes back as null, not
        // as an empty list.
        nodeList = in.createTypedArrayList(SkuValueNodeEntity.CREATOR);
        value = in.readString();
    }

    public static final Creator<SkuNodeAndValueEntity> CREATOR = new Creator<SkuNodeAndValueEntity>() {
        @Override
        public SkuNodeAndValueEntity createFromParcel(Parcel in) {
            return new SkuNodeAndValueEntity(in);
        }

        @Override
        public SkuNodeAndValueEntity[] newArray(int size) {
            return new SkuNodeAndValueEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the constructor's order: bid, then the node list, then value.
        dest.writeValue(bid);
        dest.writeTypedList(nodeList);
        dest.writeString(value);
    }

    public SkuNodeAndValueEntity() {
    }
}
