/*
 * Groups bills under one amount and date; Gson fills payInfos from the JSON array of the same key,
 * and the Parcel nests each Bill through Bill.CREATOR.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class BillGroup implements Parcelable {

    @SerializedName("amount")
    public long amount;
    @SerializedName("date")
    public long date;
    @SerializedName("payInfos")
    public List<Bill> payInfos;

    /**
     * The only constructor is protected and takes a Parcel, so code outside this package gets
     * instances from Gson or CREATOR. createTypedArrayList rebuilds each Bill with Bill.CREATOR to
     * pair with writeTypedList, and a null list comes back as null.
     */
    protected BillGroup(Parcel in) {
        this.amount = in.readLong();
        this.date = in.readLong();
        this.payInfos = in.createTypedArrayList(Bill.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.amount);
        dest.writeLong(this.date);
        dest.writeTypedList(this.payInfos);
    }

    public static final Parcelable.Creator<BillGroup> CREATOR = new Parcelable.Creator<BillGroup>() {
        @Override
        public BillGroup createFromParcel(Parcel source) {
            return new BillGroup(source);
        }

        @Override
        public BillGroup[] newArray(int size) {
            return new BillGroup[size];
        }
    };
}
