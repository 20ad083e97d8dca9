/*
 * Describes one SKU with stock count, price, up to five StockSkuSpec values and a StockSkuWarning,
 * filled from JSON and passed between components as a Parcelable. Nested spec and warning objects
 * go out with writeParcelable and come back with readParcelable using their own class loaders, so
 * any that are absent stay null. The two float fields have no @SerializedName but are still
 * parcelled, so values set on them survive a Parcel round trip.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class StockSku implements Parcelable {
    @SerializedName("id")
    public String id;
    @SerializedName("productId")
    public long productId;
    @SerializedName("skuNo")
    public String skuNo;
    @SerializedName("stockNum")
    public int stockNum;
    @SerializedName("productName")
    public String productName;
    @SerializedName("photoUrl")
    public String photoUrl;
    @SerializedName("mainUnit")
    public String mainUnit;
    //规格值
    @SerializedName("sn1")
    public StockSkuSpec sn1;
    @SerializedName("sn2")
    public StockSkuSpec sn2;
    @SerializedName("sn3")
    public StockSkuSpec sn3;
    @SerializedName("sn4")
    public StockSkuSpec sn4;
    @SerializedName("sn5")
    public StockSkuSpec sn5;
    //规格
    @SerializedName("specifications")
    public String specifications;
    @SerializedName("price")
    public long price;
    @SerializedName("stockWarning")
    public StockSkuWarning stockWarning;
    //前端使用变量
    public float inputStockNum;
    public float realStockNum;

    /**
     * No-argument constructor for building SKUs in code, with references starting null and numbers
     * at 0.
     */
    public StockSku() {
    }

    protected StockSku(Parcel in) {
        id = in.readString();
        productId = in.readLong();
        skuNo = in.readString();
        stockNum = in.readInt();
        productName = in.readString();
        photoUrl = in.readString();
        mainUnit = in.readString();
        // Each readParcelable gets StockSkuSpec's class loader so the nested type can be resolved,
        // and a spec written as null reads back as null.
        sn1 = in.readParcelable(StockSkuSpec.class.getClassLoader());
        sn2 = in.readParcelable(StockSkuSpec.class.getClassLoader());
        sn3 = in.readParcelable(StockSkuSpec.class.getClassLoader());
        sn4 = in.readParcelable(StockSkuSpec.class.getClassLoader());
        sn5 = in.readParcelable(StockSkuSpec.class.getClassLoader());
        specifications = in.readString();
        price = in.readLong();
        stockWarning = in.readParcelable(StockSkuWarning.class.getClassLoader());
        // The two floats are read last, matching their place at the end of writeToParcel.
        inputStockNum = in.readFloat();
        realStockNum = in.readFloat();
    }

    public static final Creator<StockSku> CREATOR = new Creator<StockSku>() {
        @Override
        public StockSku createFromParcel(Parcel in) {
            return new StockSku(in);
        }

        @Override
        public StockSku[] newArray(int size) {
            return new StockSku[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(productId);
        dest.writeString(skuNo);
        dest.writeInt(stockNum);
        dest.writeString(productName);
        dest.writeString(photoUrl);
        dest.writeString(mainUnit);
        dest.writeParcelable(sn1, flags);
        dest.writeParcelable(sn2, flags);
        dest.writeParcelable(sn3, flags);
        dest.writeParcelable(sn4, flags);
        dest.writeParcelable(sn5, flags);
        dest.writeString(specifications);
        dest.writeLong(price);
        dest.writeParcelable(stockWarning, flags);
        dest.writeFloat(inputStockNum);
        dest.writeFloat(realStockNum);
    }
}
