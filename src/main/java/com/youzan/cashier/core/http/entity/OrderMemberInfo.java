/*
 * Member details attached to an order, read from the order JSON's "member" object and parcelled
 * inside Order. memberName is filled from the JSON key "name", and the remaining keys match their
 * field names. The parcel layout writes mobile twice, so both sides must keep that shape.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderMemberInfo implements Parcelable {

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<OrderMemberInfo> CREATOR = new Parcelable.Creator<OrderMemberInfo>() {
        @Override
        public OrderMemberInfo createFromParcel(Parcel source) {
            return new OrderMemberInfo(source);
        }

        @Override
        public OrderMemberInfo[] newArray(int size) {
            return new OrderMemberInfo[size];
        }
    };

    /**
     * 会员卡卡号
     **/
    @SerializedName("cardNo")
    public String cardNo;

    /**
     * 会员名字
     **/
    @SerializedName("name")
    public String memberName;

    /**
     * 手机号
     **/
    @SerializedName("mobile")
    public String mobile;

    /**
     * 积分
     **/
    @SerializedName("earnedPoints")
    public long earnedPoints;

    /**
     * 积分
     **/
    @SerializedName("totalPoints")
    public long totalPoints;


    /**
     * memberId
     **/
    @SerializedName("memberId")
    public int memberId;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardNo);
        dest.writeString(this.memberName);
        dest.writeString(this.mobile);
        dest.writeLong(this.earnedPoints);
        dest.writeLong(this.totalPoints);
        // mobile is written a second time after the points. The constructor reads it again at the
        // matching position, so the second read overwrites mobile with the same value and memberId
        // stays aligned. Both sides must change together.
        dest.writeString(this.mobile);
        dest.writeInt(this.memberId);
    }

    public OrderMemberInfo() {
    }

    protected OrderMemberInfo(Parcel in) {
        this.cardNo = in.readString();
        this.memberName = in.readString();
        this.mobile = in.readString();
        this.earnedPoints = in.readLong();
        this.totalPoints = in.readLong();
        this.mobile = in.readString();
        this.memberId = in.readInt();
    }
}
