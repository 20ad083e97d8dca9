/*
 * Carries one fee record (amount, name, balance and creation time) and can be passed in a Parcel.
 * The Parcel order puts name first, ahead of the three longs, which differs from the order the
 * fields are declared in.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class AssetFee implements Parcelable {
    public long amount;
    public String name;
    public long balance;
    public long createTime;

    public AssetFee() {
    }

    /**
     * Reads name, amount, balance, createTime to match writeToParcel; the order here, not the
     * declaration order, is the Parcel layout both sides must share.
     */
    protected AssetFee(Parcel in) {
        this.name = in.readString();
        this.amount = in.readLong();
        this.balance = in.readLong();
        this.createTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeLong(this.amount);
        dest.writeLong(this.balance);
        dest.writeLong(this.createTime);
    }

    public static final Parcelable.Creator<AssetFee> CREATOR = new Parcelable.Creator<AssetFee>() {
        @Override
        public AssetFee createFromParcel(Parcel source) {
            return new AssetFee(source);
        }

        @Override
        public AssetFee[] newArray(int size) {
            return new AssetFee[size];
        }
    };
}
