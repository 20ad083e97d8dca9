/*
 * Holds a named list of integers read from JSON, and can be passed as a Parcelable as the name
 * followed by the list.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CouponSetting implements Parcelable {

    @SerializedName("name")
    public String name;

    /**
     * Starts as an empty list, but the Parcel constructor replaces it, and a null list written by
     * writeList comes back as null.
     */
    @SerializedName("value")
    public List<Integer> value = new ArrayList<>();

    protected CouponSetting(Parcel in) {
        this.name = in.readString();
        // readArrayList rebuilds the list element by element using the given class loader; each
        // element was written by writeList as a tagged Integer.
        this.value = in.readArrayList(Integer.class.getClassLoader());
    }

    public static final Creator<CouponSetting> CREATOR = new Creator<CouponSetting>() {
        @Override
        public CouponSetting createFromParcel(Parcel in) {
            return new CouponSetting(in);
        }

        @Override
        public CouponSetting[] newArray(int size) {
            return new CouponSetting[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeList(this.value);
    }
}
