/*
 * SKU record of a product that Gson fills from JSON and that can be packed into a Parcel, either
 * alone or inside ProductEntity's SKU list. Instances come from Gson or from CREATOR, because the
 * sole constructor is private and takes a Parcel; all seventeen fields are private behind getters.
 * readFromParcel and writeToParcel share one fixed field order, which is the contract between the
 * writing and reading sides.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ProductSKUEntity implements Parcelable {

    @SerializedName("avgPurchasePrice")
    private long avgPurchasePrice;
    @SerializedName("batchSkuNo")
    private String batchSkuNo;
    @SerializedName("bid")
    private long bid;
    @SerializedName("createTime")
    private long createTime;
    @SerializedName("price")
    private long price;
    @SerializedName("productId")
    private long productId;
    @SerializedName("productSkuId")
    private long productSkuId;
    @SerializedName("referencePrice")
    private long referencePrice;
    @SerializedName("skuNo")
    private String skuNo;
    /**
     * The five snId fields are separate longs under their own JSON keys and are packed one after
     * another, snId1 through snId5.
     */
    @SerializedName("snId1")
    private long snId1;
    @SerializedName("snId2")
    private long snId2;
    @SerializedName("snId3")
    private long snId3;
    @SerializedName("snId4")
    private long snId4;
    @SerializedName("snId5")
    private long snId5;
    @SerializedName("specifications")
    private String specifications;
    @SerializedName("status")
    private int status;
    @SerializedName("updateTime")
    private long updateTime;

    /**
     * Private so Parcel reconstruction goes through CREATOR, which calls this and hands the Parcel
     * on to readFromParcel.
     */
    private ProductSKUEntity(Parcel in) {
        readFromParcel(in);
    }

    public long getAvgPurchasePrice() {
        return avgPurchasePrice;
    }

    public String getBatchSkuNo() {
        return batchSkuNo;
    }

    public long getBid() {
        return bid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getPrice() {
        return price;
    }

    public long getProductId() {
        return productId;
    }

    public long getProductSkuId() {
        return productSkuId;
    }

    public long getReferencePrice() {
        return referencePrice;
    }

    public String getSkuNo() {
        return skuNo;
    }

    public long getSnId1() {
        return snId1;
    }

    public long getSnId2() {
        return snId2;
    }

    public long getSnId3() {
        return snId3;
    }

    public long getSnId4() {
        return snId4;
    }

    public long getSnId5() {
        return snId5;
    }

    public String getSpecifications() {
        return specifications;
    }

    public int getStatus() {
        return status;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * ProductEntity passes this CREATOR to createTypedArrayList, so each SKU in a product's list
     * is rebuilt here.
     */
    public static final Creator<ProductSKUEntity> CREATOR
            = new Creator<ProductSKUEntity>() {
        @Override
        public ProductSKUEntity createFromParcel(Parcel in) {
            return new ProductSKUEntity(in);
        }

        @Override
        public ProductSKUEntity[] newArray(int size) {
            return new ProductSKUEntity[size];
        }
    };

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mixes long, String and int reads in the exact sequence writeToParcel emits; reading an int
     * where a long was written, or skipping one field, shifts every later value.
     */
    public void readFromParcel(Parcel in) {
        this.avgPurchasePrice = in.readLong();
        this.batchSkuNo = in.readString();
        this.bid = in.readLong();
        this.createTime = in.readLong();
        this.price = in.readLong();
        this.productId = in.readLong();
        this.productSkuId = in.readLong();
        this.referencePrice = in.readLong();
        this.skuNo = in.readString();
        this.snId1 = in.readLong();
        this.snId2 = in.readLong();
        this.snId3 = in.readLong();
        this.snId4 = in.readLong();
        this.snId5 = in.readLong();
        this.specifications = in.readString();
        this.status = in.readInt();
        this.updateTime = in.readLong();
    }

    /**
     * Field order here is the Parcel layout: avgPurchasePrice first, updateTime last, with status
     * the only int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(avgPurchasePrice);
        dest.writeString(batchSkuNo);
        dest.writeLong(bid);
        dest.writeLong(createTime);
        dest.writeLong(price);
        dest.writeLong(productId);
        dest.writeLong(productSkuId);
        dest.writeLong(referencePrice);
        dest.writeString(skuNo);
        dest.writeLong(snId1);
        dest.writeLong(snId2);
        dest.writeLong(snId3);
        dest.writeLong(snId4);
        dest.writeLong(snId5);
        dest.writeString(specifications);
        dest.writeInt(status);
        dest.writeLong(updateTime);
    }
}
