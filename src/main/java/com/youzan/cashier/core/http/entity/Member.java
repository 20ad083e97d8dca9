/*
 * Member data that Gson fills from JSON and that Android can pass between components as a
 * Parcelable. Gson uses the no-arg constructor. The Parcel constructor and writeToParcel form a
 * pair that must read and write the same fields in the same order. CREATOR lets Parcel rebuild
 * single instances and arrays.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Member implements Parcelable {

    /**
     * The JSON key adminId lands in the field uid, so renaming the field does not change the wire
     * format.
     */
    @SerializedName("adminId")
    public String uid;
    @SerializedName("isMember")
    public int isMember;
    @SerializedName("isBuyer")
    public boolean isBuyer;
    @SerializedName("createdAt")
    public long createTime;
    @SerializedName("updatedAt")
    public long updatedTime;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("name")
    public String name;
    @SerializedName("profile")
    public MemberInfo profile;
    @SerializedName("cardCount")
    public int cardCount;
    @SerializedName("couponCount")
    public int couponCount;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("sourceId")
    public String sourceId;
    @SerializedName("sourceType")
    public int sourceType;
    @SerializedName("yzMallFansId")
    public String yzMallFansId;
    @SerializedName("customerAssetsWrapper")
    public MemberTradeInfo tradeInfo;
    @SerializedName("lastTradeTime")
    public long lastTradeTime;

    /**
     * Gson calls this constructor, so tradeInfo stays an empty MemberTradeInfo rather than null
     * when the JSON has no customerAssetsWrapper key.
     */
    public Member() {
        tradeInfo = new MemberTradeInfo();
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must go at the same
     * position in both methods, or every later value is read from the wrong offset.
     */
    protected Member(Parcel in) {
        uid = in.readString();
        isMember = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false, matching the write side.
        isBuyer = in.readByte() != 0;
        createTime = in.readLong();
        updatedTime = in.readLong();
        mobile = in.readString();
        name = in.readString();
        // Nested objects are loaded with their own class loader; a null written with
        // writeParcelable is read back as null.
        profile = in.readParcelable(MemberInfo.class.getClassLoader());
        cardCount = in.readInt();
        couponCount = in.readInt();
        avatar = in.readString();
        sourceId = in.readString();
        sourceType = in.readInt();
        yzMallFansId = in.readString();
        tradeInfo = in.readParcelable(MemberTradeInfo.class.getClassLoader());
        lastTradeTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeInt(isMember);
        dest.writeByte((byte) (isBuyer ? 1 : 0));
        dest.writeLong(createTime);
        dest.writeLong(updatedTime);
        dest.writeString(mobile);
        dest.writeString(name);
        dest.writeParcelable(profile, flags);
        dest.writeInt(cardCount);
        dest.writeInt(couponCount);
        dest.writeString(avatar);
        dest.writeString(sourceId);
        dest.writeInt(sourceType);
        dest.writeString(yzMallFansId);
        dest.writeParcelable(tradeInfo, flags);
        dest.writeLong(lastTradeTime);
    }

    public static final Creator<Member> CREATOR = new Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel in) {
            return new Member(in);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };
}
