/*
 * Holds a recharge order's two identifiers and its prepaid amount so they can be passed between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel must handle the
 * fields in one fixed order: the two strings, then the long.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class RechargeOrderInfo implements Parcelable {

    public String rechargeOrderNo;
    public String snapOrderNo;
    public long prepayPrice;

    public RechargeOrderInfo() {

    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. Changing one side alone
     * would shift every later read.
     */
    protected RechargeOrderInfo(Parcel in) {
        rechargeOrderNo = in.readString();
        snapOrderNo = in.readString();
        prepayPrice = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rechargeOrderNo);
        dest.writeString(snapOrderNo);
        dest.writeLong(prepayPrice);
    }

    public static final Creator<RechargeOrderInfo> CREATOR = new Creator<RechargeOrderInfo>() {
        @Override
        public RechargeOrderInfo createFromParcel(Parcel in) {
             return new RechargeOrderInfo(in);
        }

        @Override
        public RechargeOrderInfo[] newArray(int size) {
           return new RechargeOrderInfo[size];
        }
    };
}
