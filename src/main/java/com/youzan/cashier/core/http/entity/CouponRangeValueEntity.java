/*
 * Holds one goods entry a coupon applies to, namely the goods id, goods name and shop id. Gson
 * fills it from JSON, and it is Parcelable so coupon entities can carry lists of it through
 * writeTypedList and createTypedArrayList.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 可用商品范围
 */
@Keep
public class CouponRangeValueEntity implements Parcelable {
    @SerializedName("goodsId")
    public long goodsId;

    @SerializedName("goodsName")
    public String goodsName;

    @SerializedName("shopId")
    public long shopId;

    public CouponRangeValueEntity() {

    }

    /**
     * Reads long, string, long in the same order writeToParcel writes them.
     */
    protected CouponRangeValueEntity(Parcel in) {
        goodsId = in.readLong();
        goodsName = in.readString();
        shopId = in.readLong();
    }

    /**
     * The coupon entities pass this CREATOR to createTypedArrayList to rebuild their
     * offlineRangeValue lists.
     */
    public static final Creator<CouponRangeValueEntity> CREATOR = new Creator<CouponRangeValueEntity>() {
        @Override
        public CouponRangeValueEntity createFromParcel(Parcel in) {
            return new CouponRangeValueEntity(in);
        }

        @Override
        public CouponRangeValueEntity[] newArray(int size) {
            return new CouponRangeValueEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(goodsId);
        dest.writeString(goodsName);
        dest.writeLong(shopId);
    }
}
