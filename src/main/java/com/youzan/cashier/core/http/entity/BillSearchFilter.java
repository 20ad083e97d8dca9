package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BillSearchFilter implements Parcelable {

    public String search;

    public String keyword;

    public long beginTime;

    public long endTime;

    public String code;

    public String operatorId;

    public String buyerId;

    public String bankAccountId;

    public int sourceOrderType;

    public BillSearchFilter() {

    }

    protected BillSearchFilter(Parcel in) {
        search = in.readString();
        keyword = in.readString();
        beginTime = in.readLong();
        endTime = in.readLong();
        code = in.readString();
        operatorId = in.readString();
        buyerId = in.readString();
        bankAccountId = in.readString();
        sourceOrderType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(search);
        dest.writeString(keyword);
        dest.writeLong(beginTime);
        dest.writeLong(endTime);
        dest.writeString(code);
        dest.writeString(operatorId);
        dest.writeString(buyerId);
        dest.writeString(bankAccountId);
        dest.writeInt(sourceOrderType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BillSearchFilter> CREATOR = new Creator<BillSearchFilter>() {
        @Override
        public BillSearchFilter createFromParcel(Parcel in) {
            return new BillSearchFilter(in);
        }

        @Override
        public BillSearchFilter[] newArray(int size) {
            return new BillSearchFilter[size];
        }
    };
}
