/*
 * Carries a supplier's id and name from JSON and across Android components as a Parcelable,
 * writing id then name and reading them back in that same order.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class StockInSupplier implements Parcelable {
    @SerializedName("id")
    public long id;
    @SerializedName("name")
    public String name;

    /**
     * This is the only declared constructor, so there is no no-argument one, and it must read
     * fields in the order writeToParcel writes them.
     */
    protected StockInSupplier(Parcel in) {
        id = in.readLong();
        name = in.readString();
    }

    public static final Creator<StockInSupplier> CREATOR = new Creator<StockInSupplier>() {
        @Override
        public StockInSupplier createFromParcel(Parcel in) {
            return new StockInSupplier(in);
        }

        @Override
        public StockInSupplier[] newArray(int size) {
            return new StockInSupplier[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
    }
}
