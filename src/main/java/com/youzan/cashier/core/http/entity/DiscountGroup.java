/*
 * Parcelable Gson model pairing an array of discount type codes with an order number.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DiscountGroup implements Parcelable {
    /**
     * Codes stay raw ints; nothing here checks or sorts them.
     */
    @SerializedName("discountTypes")
    public int[] discountTypes;
    @SerializedName("order")
    public int order;

    public DiscountGroup() {
    }

    /**
     * createIntArray reads the length-prefixed array written by writeIntArray, so the array must
     * be written before order on the writing side too.
     */
    protected DiscountGroup(Parcel in) {
        discountTypes = in.createIntArray();
        order = in.readInt();
    }

    public static final Creator<DiscountGroup> CREATOR = new Creator<DiscountGroup>() {
        @Override
        public DiscountGroup createFromParcel(Parcel in) {
            return new DiscountGroup(in);
        }

        @Override
        public DiscountGroup[] newArray(int size) {
            return new DiscountGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor.
        dest.writeIntArray(discountTypes);
        dest.writeInt(order);
    }
}
