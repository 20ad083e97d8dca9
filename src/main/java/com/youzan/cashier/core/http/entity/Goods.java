/*
 * Cashier-side product record that Gson fills from the JSON keys in its annotations, that crosses
 * Android components as a Parcelable, and that can be copied with clone. The parcel writer and the
 * Parcel constructor walk the same eighteen fields in the same order, ending with tag. Fields
 * without annotations, such as parentTypeName, tag, refundAmount, originalPrice and activityId,
 * are parcelled too.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.youzan.cashier.core.constants.ManageProductConstants;

/**
 * 收银端商品(产品)
 */
@Keep
public class Goods implements Parcelable, Cloneable {

//CSOFF
    @SerializedName("id")
    public String id;

    //商品id
    @SerializedName("productId")
    public String productId;

    //金额
    @SerializedName("price")
    public long price;

    //是否锁定
    @SerializedName("lockStatus")
    public int lockStatus;

    //商品名
    @SerializedName("productName")
    public String productName;

    //商品规格
    @SerializedName("specifications")
    public String specifications;

    //图片
    @SerializedName("photoUrl")
    public String imgUrl;

    //商品编码
    @SerializedName("skuNo")
    public String skuNo;

    //商品单位
    @SerializedName("mainUnit")
    public String unit;

    //商品单位类型
    @SerializedName("productType")
    public int unitType;

    //商品装量或者重量
    @SerializedName("amount")
    public int unitAmount;

    //商品分类id
    @SerializedName("categoryId")
    public String typeId;

    //商品父分类id
    @SerializedName("topCategoryId")
    public String parentTypeId;

    //商品父分类名字
    public String parentTypeName;

    //商品tag
    public String tag;

    //售后退款使用总额
    private long refundAmount;

    //商品活动关联的原始价格
    public long originalPrice;

    //商品活动id
    public Long activityId;


//CHECKSTYLE:ON

    public Goods() {
        // Every Goods built through this constructor starts with the default unit, including one
        // built by Gson, so a payload without a mainUnit key keeps that default.
        unit = ManageProductConstants.defaultUnit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.productId);
        dest.writeLong(this.price);
        dest.writeInt(this.lockStatus);
        dest.writeString(this.productName);
        dest.writeString(this.specifications);
        dest.writeString(this.imgUrl);
        dest.writeString(this.skuNo);
        dest.writeString(this.unit);
        dest.writeInt(this.unitType);
        dest.writeInt(this.unitAmount);
        dest.writeString(this.typeId);
        dest.writeString(this.parentTypeId);
        dest.writeString(this.parentTypeName);
        dest.writeLong(this.refundAmount);
        dest.writeLong(this.originalPrice);
        // writeValue is used because activityId is a boxed Long that may be null. The constructor
        // reads it back with readValue at the same position.
        dest.writeValue(this.activityId);
        dest.writeString(this.tag);
    }

    protected Goods(Parcel in) {
        this.id = in.readString();
        this.productId = in.readString();
        this.price = in.readLong();
        this.lockStatus = in.readInt();
        this.productName = in.readString();
        this.specifications = in.readString();
        this.imgUrl = in.readString();
        this.skuNo = in.readString();
        this.unit = in.readString();
        this.unitType = in.readInt();
        this.unitAmount = in.readInt();
        this.typeId = in.readString();
        this.parentTypeId = in.readString();
        this.parentTypeName = in.readString();
        this.refundAmount = in.readLong();
        this.originalPrice = in.readLong();
        // This must stay in step with the write order. Adding a field on one side only would shift
        // every later read.
        this.activityId = (Long) in.readValue(Long.class.getClassLoader());
        this.tag = in.readString();
    }

    public static final Creator<Goods> CREATOR = new Creator<Goods>() {
        @Override
        public Goods createFromParcel(Parcel source) {
            return new Goods(source);
        }

        @Override
        public Goods[] newArray(int size) {
            return new Goods[size];
        }
    };

    @Override
    public Object clone() throws CloneNotSupportedException {
        Goods o = null;
        try {
            // super.clone makes a shallow field-by-field copy, so the strings and the boxed
            // activityId are shared with the original. If the catch ever ran, the method would
            // return null.
            o = (Goods) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
