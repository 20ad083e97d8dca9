/*
 * Holds a member's card number, name, phone, points earned from the purchase, remaining points and
 * member id. Gson fills it from JSON by the @SerializedName keys, and Android passes it between
 * components as a Parcelable. The Parcel constructor and writeToParcel must handle values in the
 * same sequence.
 */
package com.youzan.cashier.core.support.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderMemberInfo implements Parcelable {

    @SerializedName("cardNo")
    public String cardNo;
    @SerializedName("name")
    public String name;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("earnedPoints")
    public long earnedPoints;//消费获得积分
    @SerializedName("totalPoints")
    public long totalPoints;//共剩积分
    @SerializedName("memberId")
    public int memberId;


    /**
     * A Parcel stores values without names, so each read takes the next written value; this
     * sequence must match writeToParcel line for line, or every later field shifts.
     */
    protected OrderMemberInfo(Parcel in) {
        cardNo = in.readString();
        name = in.readString();
        mobile = in.readString();
        earnedPoints = in.readLong();
        totalPoints = in.readLong();
        mobile = in.readString();
        memberId = in.readInt();
    }

    /**
     * Leaves strings null and numbers 0 until fields are assigned.
     */
    public OrderMemberInfo() {

    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardNo);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeLong(earnedPoints);
        dest.writeLong(totalPoints);
        dest.writeString(mobile);
        dest.writeInt(memberId);
    }

    /**
     * Android finds this field by the name CREATOR; newArray only allocates an empty array of the
     * requested size.
     */
    public static final Parcelable.Creator<OrderMemberInfo> CREATOR = new Parcelable.Creator<OrderMemberInfo>() {
        public OrderMemberInfo createFromParcel(Parcel in) {
            return new OrderMemberInfo(in);
        }

        public OrderMemberInfo[] newArray(int size) {
            return new OrderMemberInfo[size];
        }
    };
}
