package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RefundSearchFilter implements Parcelable {

    public String orderNo;

    public int type;

    public RefundSearchFilter() {

    }

    protected RefundSearchFilter(Parcel in) {
        orderNo = in.readString();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNo);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RefundSearchFilter> CREATOR = new Creator<RefundSearchFilter>() {
        @Override
        public RefundSearchFilter createFromParcel(Parcel in) {
            return new RefundSearchFilter(in);
        }

        @Override
        public RefundSearchFilter[] newArray(int size) {
            return new RefundSearchFilter[size];
        }
    };
}
