/*
 * Holds the cashier's settings as four sub-settings (discount, rounding to zero, auto print,
 * settlement), read from JSON through Gson keys and passed between Android components as a
 * Parcelable. Each sub-setting is itself a Parcelable, so it is written and read as a nested
 * object in a fixed order.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CashierSetting implements Parcelable {
    @SerializedName("discount")
    public Discount discount;
    @SerializedName("toZero")
    public ToZero toZero;
    @SerializedName("autoPrint")
    public AutoPrint autoPrint;
    @SerializedName("settlement")
    public Settlement settlement;
    /**
     * Gson uses this no-argument constructor, so a sub-setting whose key is missing from the JSON
     * stays a new default object instead of null.
     */
    public CashierSetting(){
        discount = new Discount();
        toZero = new ToZero();
        autoPrint = new AutoPrint();
        settlement = new Settlement();
    }

    /**
     * Reads the four nested objects in the same order writeToParcel writes them; changing either
     * order alone breaks unparceling.
     */
    protected CashierSetting(Parcel parcel) {
        discount = parcel.readParcelable(Discount.class.getClassLoader());
        toZero = parcel.readParcelable(ToZero.class.getClassLoader());
        autoPrint = parcel.readParcelable(AutoPrint.class.getClassLoader());
        settlement = parcel.readParcelable(Settlement.class.getClassLoader());
    }

    public static final Creator<CashierSetting> CREATOR = new Creator<CashierSetting>() {
        @Override
        public CashierSetting createFromParcel(Parcel in) {
            return new CashierSetting(in);
        }

        @Override
        public CashierSetting[] newArray(int size) {
            return new CashierSetting[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each object's class name before its data, and a null field is
        // written as a null marker that readParcelable turns back into null.
        dest.writeParcelable(discount, flags);
        dest.writeParcelable(toZero, flags);
        dest.writeParcelable(autoPrint, flags);
        dest.writeParcelable(settlement, flags);
    }
}
