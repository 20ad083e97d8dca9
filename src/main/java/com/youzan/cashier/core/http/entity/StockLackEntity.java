/*
 * Wraps a single productNames string from the JSON payload and passes it through a Parcel as one
 * string, so the Parcel constructor and writeToParcel each touch only that field.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class StockLackEntity implements Parcelable {
    @SerializedName("productNames")
    public String productNames;

    /**
     * No-argument constructor for creating an instance in code; a null productNames goes through a
     * Parcel round trip and comes back as null.
     */
    public StockLackEntity() {
    }

    protected StockLackEntity(Parcel in) {
        productNames = in.readString();
    }

    public static final Creator<StockLackEntity> CREATOR = new Creator<StockLackEntity>() {
        @Override
        public StockLackEntity createFromParcel(Parcel in) {
            return new StockLackEntity(in);
        }

        @Override
        public StockLackEntity[] newArray(int size) {
            return new StockLackEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productNames);
    }
}
