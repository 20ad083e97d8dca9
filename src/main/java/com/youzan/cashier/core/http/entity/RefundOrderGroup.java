/*
 * Groups RefundOrder entries under a single date value, filled from JSON by Gson and passed as a
 * Parcelable. The long is parceled first and the list second, and the list is rebuilt through
 * RefundOrder.CREATOR.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class RefundOrderGroup implements Parcelable {

    @SerializedName("date")
    public long date;
    @SerializedName("saleOrders")
    public List<RefundOrder> saleOrders;

    protected RefundOrderGroup(Parcel in) {
        date = in.readLong();
        // A null saleOrders list that writeTypedList wrote is read back as null, so callers must
        // handle both null and empty.
        saleOrders = in.createTypedArrayList(RefundOrder.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(date);
        dest.writeTypedList(saleOrders);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RefundOrderGroup> CREATOR = new Creator<RefundOrderGroup>() {
        @Override
        public RefundOrderGroup createFromParcel(Parcel in) {
            return new RefundOrderGroup(in);
        }

        @Override
        public RefundOrderGroup[] newArray(int size) {
            return new RefundOrderGroup[size];
        }
    };
}
