/*
 * Wraps a list of order numbers from the JSON key orderNos and parcels it as a single string list.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class StockReturnsOrderCheck implements Parcelable {
    @SerializedName("orderNos")
    public List<String> orderNos;

    /**
     * createStringArrayList pairs with writeStringList below: a null list comes back null and an
     * empty list comes back empty.
     */
    protected StockReturnsOrderCheck(Parcel in) {
        orderNos = in.createStringArrayList();
    }

    public static final Creator<StockReturnsOrderCheck> CREATOR = new Creator<StockReturnsOrderCheck>() {
        @Override
        public StockReturnsOrderCheck createFromParcel(Parcel in) {
            return new StockReturnsOrderCheck(in);
        }

        @Override
        public StockReturnsOrderCheck[] newArray(int size) {
            return new StockReturnsOrderCheck[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(orderNos);
    }
}
