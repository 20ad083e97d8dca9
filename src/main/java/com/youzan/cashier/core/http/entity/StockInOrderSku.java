/*
 * Holds one SKU line of a stock-in order, filled from JSON through the @SerializedName keys and
 * passed between Android components as a Parcelable. The Parcel constructor reads the eleven
 * fields in the same order writeToParcel writes them, so adding or moving a field means changing
 * both methods together. Equality and hashing look only at skuNo, so lines with the same skuNo
 * count as one entry in sets, maps and list lookups, whatever their amounts or prices.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class StockInOrderSku implements Parcelable {

    @SerializedName("productId")
    public long productId;
    @SerializedName("productName")
    public String productName;
    /**
     * Maps the JSON key productSkuId onto skuId, so the key, not the field name, must match the
     * payload.
     */
    @SerializedName("productSkuId")
    public String skuId;
    @SerializedName("skuNo")
    public String skuNo;
    @SerializedName("specifications")
    public String specifications;
    @SerializedName("price")
    public long price;
    @SerializedName("amount")
    public int amount;
    @SerializedName("unit")
    public String unit;
    @SerializedName("type")
    public int type;
    @SerializedName("realAmount")
    public int realAmount;
    @SerializedName("changeAmount")
    public long changeAmount;

    /**
     * No-argument constructor for building lines in code, since the other constructor only reads a
     * Parcel.
     */
    public StockInOrderSku() {
    }

    protected StockInOrderSku(Parcel in) {
        productId = in.readLong();
        productName = in.readString();
        skuId = in.readString();
        skuNo = in.readString();
        specifications = in.readString();
        price = in.readLong();
        amount = in.readInt();
        unit = in.readString();
        type = in.readInt();
        realAmount = in.readInt();
        changeAmount = in.readLong();
    }

    public static final Creator<StockInOrderSku> CREATOR = new Creator<StockInOrderSku>() {
        @Override
        public StockInOrderSku createFromParcel(Parcel in) {
            return new StockInOrderSku(in);
        }

        @Override
        public StockInOrderSku[] newArray(int size) {
            return new StockInOrderSku[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares only skuNo. For example, lines with skuNo "A1" and amounts 3 and 5 are equal, and
     * two lines whose skuNo are both null are also equal.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof StockInOrderSku 
                && (skuNo == null ? ((StockInOrderSku) obj).skuNo == null
                        : skuNo.equals(((StockInOrderSku) obj).skuNo));
    }

    /**
     * Agrees with equals: a null skuNo hashes to 0 and any other value uses String.hashCode, so
     * equal lines fall into the same hash bucket.
     */
    @Override
    public int hashCode() {
        return skuNo == null ? 0 : skuNo.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(productId);
        dest.writeString(productName);
        dest.writeString(skuId);
        dest.writeString(skuNo);
        dest.writeString(specifications);
        dest.writeLong(price);
        dest.writeInt(amount);
        dest.writeString(unit);
        dest.writeInt(type);
        dest.writeInt(realAmount);
        dest.writeLong(changeAmount);
    }
}
