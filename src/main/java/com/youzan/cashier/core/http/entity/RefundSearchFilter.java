/*
 * Bundles an order number, a type, a tab status and a search string so they can be passed as a
 * Parcelable. The Parcel constructor and writeToParcel both use the order string, int, int,
 * string.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RefundSearchFilter implements Parcelable {

    public String orderNo;

    public int type;

    /** order status of the tab (-1 all) */
    public int status;

    public String search;

    /**
     * A new filter starts with null strings and with type and status set to 0. Status therefore is
     * not the -1 all-tabs value until a caller sets it.
     */
    public RefundSearchFilter() {

    }

    protected RefundSearchFilter(Parcel in) {
        orderNo = in.readString();
        type = in.readInt();
        status = in.readInt();
        search = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNo);
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeString(search);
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
