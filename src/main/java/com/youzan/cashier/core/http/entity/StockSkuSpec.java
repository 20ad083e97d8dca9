/*
 * Holds one specification pair, nodeValue and specificationValue, for a StockSku, which parcels up
 * to five of these through writeParcelable and readParcelable.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class StockSkuSpec implements Parcelable {

    @SerializedName("nodeValue")
    public String nodeValue;
    @SerializedName("specificationValue")
    public String specificationValue;

    protected StockSkuSpec(Parcel in) {
        nodeValue = in.readString();
        specificationValue = in.readString();
    }

    public static final Creator<StockSkuSpec> CREATOR = new Creator<StockSkuSpec>() {
        @Override
        public StockSkuSpec createFromParcel(Parcel in) {
            return new StockSkuSpec(in);
        }

        @Override
        public StockSkuSpec[] newArray(int size) {
            return new StockSkuSpec[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nodeValue then specificationValue; the Parcel constructor reads them in the same
     * order, and a null string stays null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nodeValue);
        dest.writeString(specificationValue);
    }

}
