/*
 * Parcelable Gson model of discount settings: a boolean switch plus two CouponSetting objects,
 * parcelled in the order open, rebate, reduce.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Discount implements Parcelable {


    /**
     * open :
     * rebate : {"enable":false,"version":"9"}
     * reduce : {"enable":true,"version":"10"}
     */

    @SerializedName("open")
    public boolean open;
    @SerializedName("rebate")
    public CouponSetting rebate;
    @SerializedName("reduce")
    public CouponSetting reduce;

    public Discount() {
    }

    /**
     * The boolean arrives as one byte, where any non-zero value means true. The two nested objects
     * are read with CouponSetting's class loader so their CREATOR can be found.
     */
    protected Discount(Parcel in) {
        open = in.readByte() != 0;
        rebate = in.readParcelable(CouponSetting.class.getClassLoader());
        reduce = in.readParcelable(CouponSetting.class.getClassLoader());
    }

    public static final Creator<Discount> CREATOR = new Creator<Discount>() {
        @Override
        public Discount createFromParcel(Parcel in) {
            return new Discount(in);
        }

        @Override
        public Discount[] newArray(int size) {
            return new Discount[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes open as 1 or 0, matching the byte check in the Parcel constructor.
        dest.writeByte((byte) (open ? 1 : 0));
        dest.writeParcelable(rebate, flags);
        dest.writeParcelable(reduce, flags);
    }
}
