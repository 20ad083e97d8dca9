/*
 * Holds the full details of a coupon group, covering its display texts and colours, validity
 * window, issuing limits and counters, face value, threshold amount, WeChat sync flags and the
 * goods it applies to. Gson fills it from JSON keys, and it can be passed as a Parcelable. Most
 * 0/1 flags are plain ints rather than booleans, and money amounts are in fen. The Parcel
 * constructor and writeToParcel must keep the same field order, with the nested goods list in the
 * middle of it.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class CouponDetailEntity implements Parcelable {

    @SerializedName("alias")
    public String alias;

    /**
     * Starts at 3 when built through the no-argument constructor and the JSON has no appointType
     * key; the Parcel constructor always overwrites it with the value read.
     */
    @SerializedName("appointType")
    public int appointType = 3;

    @SerializedName("backgroundColorName")
    public String backgroundColorName;

    @SerializedName("backgroundColorValue")
    public String backgroundColorValue;

    @SerializedName("desc") // max 100 字
    public String desc;

    /**
     * A default of 0 means no end time was given; set values are epoch milliseconds.
     */
    @SerializedName("endAt") // 有效期至 毫秒值
    public long endAt = 0L;

    @SerializedName("expireNotice")
    public int expireNotice;

    @SerializedName("groupId")
    public int groupId;

    @SerializedName("isExpired") // 是否过期 1是 0否
    public int isExpired;

    @SerializedName("isInvalid") // 是否失效 1是 0否
    public int isInvalid;

    @SerializedName("isShare")// [整数]是否分享：0不分享1分享
    public int isShare;

    @SerializedName("isSyncWeixin") // 是否同步微信 1是 0否
    public int isSyncWeixin;

    @SerializedName("name")
    public String name;

    @SerializedName("quota") // 领取上限
    public int quota;

    @SerializedName("servicePhone")
    public String servicePhone;

    @SerializedName("startAt") // 毫秒值
    public long startAt = 0L;

    @SerializedName("status")
    public int status;

    @SerializedName("total")
    public long total;  // 待处理，double型到long的转换

    @SerializedName("totalFansTaked") // 公众号粉丝数
    public int totalFansTaked;

    @SerializedName("totalTake") // 公众号可领取人数
    public int totalTake;

    @SerializedName("totalUsed") // 已使用数
    public int totalUsed;

    /**
     * For example 1050 here is 10.50 yuan.
     */
    @SerializedName("value") // 面值，单位分
    public long value;

    @SerializedName("weixinSubTitle") // 公众号副标题
    public String weixinSubTitle;

    @SerializedName("weixinTitle")
    public String weixinTitle;

    @SerializedName("offlineRangeValue")
    public List<CouponRangeValueEntity> offlineRangeValue;

    /**
     * Same unit as value, so 10000 means orders must reach 100.00 yuan.
     */
    @SerializedName("atLeast") // 用户条件，起用金额 单位分
    public int atLeast;

    @SerializedName("isForbidPreference") // 是否为原创券 1 原创不叠加 0 普通
    public int isForbidPreference;


    @SerializedName("rangeType") // 1 所有商品 2 部分商品
    public int rangeType;

    /**
     * Reads each field in the same order writeToParcel writes it; one field out of place shifts
     * every later read and corrupts the object.
     */
    protected CouponDetailEntity(Parcel in) {
        this.alias = in.readString();
        this.appointType = in.readInt();
        this.backgroundColorName = in.readString();
        this.backgroundColorValue = in.readString();
        this.desc = in.readString();
        this.endAt = in.readLong();
        this.expireNotice = in.readInt();
        this.groupId = in.readInt();
        this.isExpired = in.readInt();
        this.isInvalid = in.readInt();
        this.isShare = in.readInt();
        this.isSyncWeixin = in.readInt();
        this.name = in.readString();
        this.quota = in.readInt();
        this.servicePhone = in.readString();
        this.startAt = in.readLong();
        this.status = in.readInt();
        this.total = in.readLong();
        this.totalFansTaked = in.readInt();
        this.totalTake = in.readInt();
        this.totalUsed = in.readInt();
        this.value = in.readLong();
        this.weixinSubTitle = in.readString();
        this.weixinTitle = in.readString();
        // Reads the list that writeTypedList wrote; a null list was written as a length of -1 and
        // comes back as null, not as an empty list.
        this.offlineRangeValue = in.createTypedArrayList(CouponRangeValueEntity.CREATOR);
        this.atLeast = in.readInt();
        this.isForbidPreference = in.readInt();
        this.rangeType = in.readInt();
    }

    /**
     * Gson uses this constructor, so the appointType, endAt and startAt defaults apply to keys the
     * JSON leaves out.
     */
    public CouponDetailEntity() {
    }

    public static final Creator<CouponDetailEntity> CREATOR = new Creator<CouponDetailEntity>() {
        @Override
        public CouponDetailEntity createFromParcel(Parcel in) {
            return new CouponDetailEntity(in);
        }

        @Override
        public CouponDetailEntity[] newArray(int size) {
            return new CouponDetailEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.alias);
        dest.writeInt(this.appointType);
        dest.writeString(this.backgroundColorName);
        dest.writeString(this.backgroundColorValue);
        dest.writeString(this.desc);
        dest.writeLong(this.endAt);
        dest.writeInt(this.expireNotice);
        dest.writeInt(this.groupId);
        dest.writeInt(this.isExpired);
        dest.writeInt(this.isInvalid);
        dest.writeInt(this.isShare);
        dest.writeInt(this.isSyncWeixin);
        dest.writeString(this.name);
        dest.writeInt(this.quota);
        dest.writeString(this.servicePhone);
        dest.writeLong(this.startAt);
        dest.writeInt(this.status);
        dest.writeLong(this.total);
        dest.writeInt(this.totalFansTaked);
        dest.writeInt(this.totalTake);
        dest.writeInt(this.totalUsed);
        dest.writeLong(this.value);
        dest.writeString(this.weixinSubTitle);
        dest.writeString(this.weixinTitle);
        // Writes a length followed by each CouponRangeValueEntity, which is why the Parcel
        // constructor reads it with that class's CREATOR.
        dest.writeTypedList(this.offlineRangeValue);
        dest.writeInt(this.atLeast);
        dest.writeInt(this.isForbidPreference);
        dest.writeInt(this.rangeType);
    }
}
