/*
 * Holds one coupon entry as shown in a list, with id, alias, validity window, amount, status,
 * whether it can be claimed or used (with a reason text when it cannot), threshold and the goods
 * it applies to. Gson fills it from JSON keys, and it can be passed as a Parcelable with a fixed
 * field order shared by the Parcel constructor and writeToParcel. isOriginCoupon reads the
 * isForbidPreference flag as a boolean.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class CouponListEntity implements Parcelable {
    @SerializedName("number")
    public int number;

    @SerializedName("alias")
    public String alias;

    @SerializedName("appointType")
    public int appointType;

    @SerializedName("endAt") // 有效期至
    public long endAt;

    @SerializedName("groupId")
    public int groupId;

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("startAt") // 有效期起始
    public long startAt;

    /**
     * An int here, so it is written and read with writeInt and readInt, unlike the long value in
     * CouponDetailEntity.
     */
    @SerializedName("value") // 金额
    public int value;

    @SerializedName("isInvalid")
    public int isInvalid;

    @SerializedName("status") // 1 激活，2 冻结
    public int status;

    /**
     * Deprecated but still parceled; removing it means removing both its read and its write
     * together.
     */
    @SerializedName("condition")
    @Deprecated
    public long condition;

    @SerializedName("couponType")
    public int couponType;

    @SerializedName("adminId") // 管理员id
    public String adminId;

    @SerializedName("weixinSynDesc")
    public String weixinSynDesc;

    @SerializedName("desc")
    public String desc; // describe coupon's rule

    /**
     * In state and canUsed, 0 means yes and 1 means no, so a plain truthiness check would invert
     * them.
     */
    @SerializedName("state")
    public int state; // 是否可领取，0：可领取，1：不可领取

    @SerializedName("canUsed")
    public int canUsed; // 是否可使用，0：可使用，1：不可使用

    @SerializedName("tip")
    public String tip; // reason why the coupon is unavailable

    @SerializedName("offlineRangeValue")
    public List<CouponRangeValueEntity> offlineRangeValue;

    @SerializedName("atLeast") // 用户条件
    public int atLeast;

    @SerializedName("isForbidPreference") //1 原创不叠加
    public int isForbidPreference;

    @SerializedName("rangeType") //1 全部商品，2 部分商品
    public int rangeType;

    public CouponListEntity() {

    }

    /**
     * Reads fields in the exact order writeToParcel writes them, with condition as a long and the
     * goods list as a typed list.
     */
    protected CouponListEntity(Parcel in) {
        this.number = in.readInt();
        this.alias = in.readString();
        this.appointType = in.readInt();
        this.endAt = in.readLong();
        this.groupId = in.readInt();
        this.id = in.readInt();
        this.name = in.readString();
        this.startAt = in.readLong();
        this.value = in.readInt();
        this.isInvalid = in.readInt();
        this.status = in.readInt();
        this.condition = in.readLong();
        this.couponType = in.readInt();
        this.adminId = in.readString();
        this.weixinSynDesc = in.readString();
        this.desc = in.readString();
        this.state = in.readInt();
        this.canUsed = in.readInt();
        this.tip = in.readString();
        // A null list was written as length -1 and is read back as null.
        this.offlineRangeValue = in.createTypedArrayList(CouponRangeValueEntity.CREATOR);
        this.atLeast = in.readInt();
        this.isForbidPreference = in.readInt();
        this.rangeType = in.readInt();
    }

    public static final Creator<CouponListEntity> CREATOR = new Creator<CouponListEntity>() {
        @Override
        public CouponListEntity createFromParcel(Parcel in) {
            return new CouponListEntity(in);
        }

        @Override
        public CouponListEntity[] newArray(int size) {
            return new CouponListEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return 是否为原创券（不叠加其他优惠）
     */
    public boolean isOriginCoupon() {
        // True only for exactly 1; 0 and any other value count as an ordinary coupon.
        return isForbidPreference == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor depends on; keep the two lists
        // of calls aligned.
        dest.writeInt(this.number);
        dest.writeString(this.alias);
        dest.writeInt(this.appointType);
        dest.writeLong(this.endAt);
        dest.writeInt(this.groupId);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeLong(this.startAt);
        dest.writeInt(this.value);
        dest.writeInt(this.isInvalid);
        dest.writeInt(this.status);
        dest.writeLong(this.condition);
        dest.writeInt(this.couponType);
        dest.writeString(this.adminId);
        dest.writeString(this.weixinSynDesc);
        dest.writeString(this.desc);
        dest.writeInt(this.state);
        dest.writeInt(this.canUsed);
        dest.writeString(this.tip);
        dest.writeTypedList(this.offlineRangeValue);
        dest.writeInt(this.atLeast);
        dest.writeInt(this.isForbidPreference);
        dest.writeInt(this.rangeType);
    }
}
