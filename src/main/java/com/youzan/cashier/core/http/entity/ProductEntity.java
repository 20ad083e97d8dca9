/*
 * Product record that Gson fills from JSON and that travels between Android components as a
 * Parcelable, with its SKUs held as a list of ProductSKUEntity. The only constructor is private
 * and takes a Parcel, so outside code gets instances from Gson or from CREATOR, and the private
 * fields are read through getters. readFromParcel and writeToParcel handle the fifteen fields in
 * one fixed order, and the SKU list is packed by delegating to ProductSKUEntity's own Parcel code.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class ProductEntity implements Parcelable {

    @SerializedName("productId")
    private long productId;
    @SerializedName("bid")
    private long bid;
    @SerializedName("categoryId")
    private String categoryId;
    @SerializedName("createTime")
    private long createTime;
    @SerializedName("mainUnit")
    private String mainUnit;
    @SerializedName("minorUnit")
    private String minorUnit;
    @SerializedName("name")
    private String name;
    @SerializedName("photoUrl")
    private String photoUrl;
    @SerializedName("productSkus")
    private List<ProductSKUEntity> productSKUs;
    @SerializedName("remark")
    private String remark;
    @SerializedName("spuNo")
    private String spuNo;
    @SerializedName("status")
    private int status;
    @SerializedName("type")
    private int type;
    @SerializedName("unitConversion")
    private int unitConversion;
    @SerializedName("updateTime")
    private long updateTime;

    /**
     * Delegates to readFromParcel so the read order lives in one place, shared with any later
     * refill of an existing instance.
     */
    private ProductEntity(Parcel in) {
        readFromParcel(in);
    }

    public long getProductId() {
        return productId;
    }

    public long getBid() {
        return bid;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getMainUnit() {
        return mainUnit;
    }

    public String getMinorUnit() {
        return minorUnit;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public List<ProductSKUEntity> getProductSKUs() {
        return productSKUs;
    }

    public String getRemark() {
        return remark;
    }

    public String getSpuNo() {
        return spuNo;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public int getUnitConversion() {
        return unitConversion;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * CREATOR is the static hook Android looks up to rebuild instances, including the list
     * elements read by ProductSyncResult.
     */
    public static final Creator<ProductEntity> CREATOR
            = new Creator<ProductEntity>() {
        @Override
        public ProductEntity createFromParcel(Parcel in) {
            return new ProductEntity(in);
        }

        @Override
        public ProductEntity[] newArray(int size) {
            return new ProductEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Public so a held instance can be refilled from a Parcel; every field is overwritten, and the
     * sequence must mirror writeToParcel exactly, since Parcel values carry no names and a swapped
     * pair such as createTime and mainUnit would misread the stream.
     */
    public void readFromParcel(Parcel in) {
        this.productId = in.readLong();
        this.bid = in.readLong();
        this.categoryId = in.readString();
        this.createTime = in.readLong();
        this.mainUnit = in.readString();
        this.minorUnit = in.readString();
        this.name = in.readString();
        this.photoUrl = in.readString();
        // Reads the SKU list back through ProductSKUEntity.CREATOR; a null list written on the
        // other side comes back null, an empty one comes back empty.
        this.productSKUs = in.createTypedArrayList(ProductSKUEntity.CREATOR);
        this.remark = in.readString();
        this.spuNo = in.readString();
        this.status = in.readInt();
        this.type = in.readInt();
        this.unitConversion = in.readInt();
        this.updateTime = in.readLong();
    }

    /**
     * Writes in the same order readFromParcel reads; a new field has to go in at the matching
     * position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(productId);
        dest.writeLong(bid);
        dest.writeString(categoryId);
        dest.writeLong(createTime);
        dest.writeString(mainUnit);
        dest.writeString(minorUnit);
        dest.writeString(name);
        dest.writeString(photoUrl);
        dest.writeTypedList(productSKUs);
        dest.writeString(remark);
        dest.writeString(spuNo);
        dest.writeInt(status);
        dest.writeInt(type);
        dest.writeInt(unitConversion);
        dest.writeLong(updateTime);
    }
}
