/*
 * One cashier staff entry: role, account, name, staff id, bid, and income for the day and the
 * month, filled by Gson from JSON and passable as a Parcelable.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CashierListItem implements Parcelable {

    @SerializedName("role")
    public int role;
    @SerializedName("yzAccount")
    public String yzAccount;
    @SerializedName("name")
    public String name;
    @SerializedName("staffId")
    public long staffId;
    @SerializedName("bid")
    public long bid;
    @SerializedName("incomeByDay")
    public long incomeByDay;
    @SerializedName("incomeByMonth")
    public long incomeByMonth;

    public CashierListItem() {
    }

    /**
     * Reads role, account, name, staffId, bid, incomeByDay, incomeByMonth in writeToParcel's
     * order; the four trailing longs must be read as longs, or every value after the first
     * mismatch shifts.
     */
    protected CashierListItem(Parcel in) {
        this.role = in.readInt();
        this.yzAccount = in.readString();
        this.name = in.readString();
        this.staffId = in.readLong();
        this.bid = in.readLong();
        this.incomeByDay = in.readLong();
        this.incomeByMonth = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.role);
        dest.writeString(this.yzAccount);
        dest.writeString(this.name);
        dest.writeLong(this.staffId);
        dest.writeLong(this.bid);
        dest.writeLong(this.incomeByDay);
        dest.writeLong(this.incomeByMonth);
    }

    /**
     * Android calls CREATOR to rebuild items from a Parcel, for example when a CashierListItem is
     * put into an Intent extra or Bundle; newArray sizes the typed arrays.
     */
    public static final Creator<CashierListItem> CREATOR = new Creator<CashierListItem>() {
        @Override
        public CashierListItem createFromParcel(Parcel source) {
            return new CashierListItem(source);
        }

        @Override
        public CashierListItem[] newArray(int size) {
            return new CashierListItem[size];
        }
    };
}
