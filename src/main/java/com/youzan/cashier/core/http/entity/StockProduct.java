/*
 * Describes a product with its stock figures and its list of StockSku entries, filled from JSON
 * and passed between Android components as a Parcelable. Writing a StockProduct also writes each
 * nested StockSku through that class's own writeToParcel, and reading rebuilds them with
 * StockSku.CREATOR. Both classes must therefore keep their read and write order in step, or every
 * field after the list shifts.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class StockProduct implements Parcelable {
    @SerializedName("id")
    public long id;
    @SerializedName("name")
    public String name;
    @SerializedName("spuNo")
    public String spuNo;
    @SerializedName("photoUrl")
    public String photoUrl;
    @SerializedName("stockNum")
    public int stockNum;
    @SerializedName("skuQuantity")
    public long skuQuantity;
    @SerializedName("hasDefaultSku")
    public boolean hasDefaultSku;
    @SerializedName("mainUnit")
    public String mainUnit;
    @SerializedName("productSkus")
    public List<StockSku> mStockSkus;
    /**
     * Filled from the JSON key referencePrice, not from a key named price.
     */
    @SerializedName("referencePrice")
    public long price;

    public StockProduct() {
    }
    
    protected StockProduct(Parcel in) {
        id = in.readLong();
        name = in.readString();
        spuNo = in.readString();
        photoUrl = in.readString();
        stockNum = in.readInt();
        skuQuantity = in.readLong();
        // The flag travels as a byte: true is written as 1 and false as 0, and any non-zero byte
        // reads back as true.
        hasDefaultSku = in.readByte() != 0;
        mainUnit = in.readString();
        // A null list written by writeTypedList reads back as null, and an empty list reads back
        // as an empty ArrayList.
        mStockSkus = in.createTypedArrayList(StockSku.CREATOR);
        price = in.readLong();
    }

    public static final Creator<StockProduct> CREATOR = new Creator<StockProduct>() {
        @Override
        public StockProduct createFromParcel(Parcel in) {
            return new StockProduct(in);
        }

        @Override
        public StockProduct[] newArray(int size) {
            return new StockProduct[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(spuNo);
        dest.writeString(photoUrl);
        dest.writeInt(stockNum);
        dest.writeLong(skuQuantity);
        dest.writeByte((byte) (hasDefaultSku ? 1 : 0));
        dest.writeString(mainUnit);
        dest.writeTypedList(mStockSkus);
        dest.writeLong(price);
    }
}
