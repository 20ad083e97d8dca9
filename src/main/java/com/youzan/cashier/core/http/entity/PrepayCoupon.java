/*
 * Parcelable record of a coupon sold in a prepay sale, holding the coupon id, its name and the
 * number of coupons. writeToParcel and the Parcel constructor handle couponId, name and number in
 * that order.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

/***
 预付卖券单优惠
 */
@Keep
public class PrepayCoupon implements Parcelable {

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<PrepayCoupon> CREATOR = new Parcelable.Creator<PrepayCoupon>() {
        @Override
        public PrepayCoupon createFromParcel(Parcel source) {
            return new PrepayCoupon(source);
        }

        @Override
        public PrepayCoupon[] newArray(int size) {
            return new PrepayCoupon[size];
        }
    };

    /**
     * couponId is parcelled as an int; changing its type means changing both writeInt and readInt.
     */
    public int couponId;
    public String name;
    /**
     * Count of coupons of this kind in the sale.
     */
    public int number;//券数量

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.couponId);
        dest.writeString(this.name);
        dest.writeInt(this.number);
    }

    public PrepayCoupon() {
    }

    protected PrepayCoupon(Parcel in) {
        this.couponId = in.readInt();
        this.name = in.readString();
        this.number = in.readInt();
    }
}
