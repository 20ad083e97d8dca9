/*
 * Fee settings for a cashier: the WeChat and Alipay fees as strings, credit and debit card service
 * rates, a debit card fee cap, a POS certification status with a failure reason, a pay channel and
 * a POS type. Gson fills it from JSON, and it travels as a Parcel in declaration order.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CashierFee implements Parcelable {

    @SerializedName("weChatFee")
    public String weChatFee;
    @SerializedName("aliPayFee")
    public String aliPayFee;
    @SerializedName("creditCardServiceRate")
    public long creditCardServiceRate;
    @SerializedName("debitCardServiceRate")
    public long debitCardServiceRate;
    @SerializedName("debitCardMaxServiceFee")
    public long debitCardMaxServiceFee;
    @SerializedName("posCertStatus")
    public int posCertStatus;
    @SerializedName("failureReason")
    public String failureReason;
    @SerializedName("payChannel")
    public int payChannel;
    @SerializedName("posType")
    public int posType;

    /**
     * Sets posCertStatus to -1, so an instance built here and not overwritten reports -1 instead
     * of Java's default 0. Gson uses this no-argument constructor when it is present, so JSON that
     * lacks posCertStatus leaves -1 in place.
     */
    public CashierFee() {
        posCertStatus = -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads strings and numbers in exactly writeToParcel's order; the three rate and fee fields
     * must stay longs on both sides, or every later field is misread.
     */
    protected CashierFee(Parcel in) {
        this.weChatFee = in.readString();
        this.aliPayFee = in.readString();
        this.creditCardServiceRate = in.readLong();
        this.debitCardServiceRate = in.readLong();
        this.debitCardMaxServiceFee = in.readLong();
        this.posCertStatus = in.readInt();
        this.failureReason = in.readString();
        this.payChannel = in.readInt();
        this.posType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.weChatFee);
        dest.writeString(this.aliPayFee);
        dest.writeLong(this.creditCardServiceRate);
        dest.writeLong(this.debitCardServiceRate);
        dest.writeLong(this.debitCardMaxServiceFee);
        dest.writeInt(this.posCertStatus);
        dest.writeString(this.failureReason);
        dest.writeInt(this.payChannel);
        dest.writeInt(this.posType);
    }

    public static final Creator<CashierFee> CREATOR = new Creator<CashierFee>() {
        @Override
        public CashierFee createFromParcel(Parcel source) {
            return new CashierFee(source);
        }

        @Override
        public CashierFee[] newArray(int size) {
            return new CashierFee[size];
        }
    };
}
