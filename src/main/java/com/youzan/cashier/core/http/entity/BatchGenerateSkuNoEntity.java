/*
 * Wraps the list of SKU numbers that Gson reads from the JSON key skuNos, and lets that list
 * travel as a Parcel.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class BatchGenerateSkuNoEntity implements Parcelable {

    @SerializedName("skuNos")
    public List<String> skuNos;

    public BatchGenerateSkuNoEntity() {
    }

    protected BatchGenerateSkuNoEntity(Parcel in) {
        // createStringArrayList builds a new ArrayList from what writeStringList wrote; a null
        // list written on the other side comes back as null.
        this.skuNos = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.skuNos);
    }

    public static final Parcelable.Creator<BatchGenerateSkuNoEntity> CREATOR = new Parcelable.Creator<BatchGenerateSkuNoEntity>() {
        @Override
        public BatchGenerateSkuNoEntity createFromParcel(Parcel source) {
            return new BatchGenerateSkuNoEntity(source);
        }

        @Override
        public BatchGenerateSkuNoEntity[] newArray(int size) {
            return new BatchGenerateSkuNoEntity[size];
        }
    };
}
