/*
 * Holds one record from JSON with amounts, a creation time, a description, an event type and ids,
 * and copies its eight fields through a Parcel. Reader and writer use the same order and the same
 * int, long or String call for each field.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 会员积分模块
 */
@Keep
public class MemberUserRecordsModel implements Parcelable {
    @SerializedName("amount")
    public long amount;
    @SerializedName("bizValue")
    public String bizValue;
    @SerializedName("createdTime")
    public long createdTime;
    @SerializedName("currentPoint")
    public long currentPoint;
    @SerializedName("desc")
    public String desc;
    @SerializedName("eventType")
    public int eventType;
    @SerializedName("receivedAdminId")
    public long receivedAdminId;
    @SerializedName("ruleId")
    public int ruleId;

    public MemberUserRecordsModel() {
    }

    /**
     * Reads mirror writeToParcel one for one; eventType and ruleId are the only ints and must stay
     * readInt.
     */
    protected MemberUserRecordsModel(Parcel in) {
        amount = in.readLong();
        bizValue = in.readString();
        createdTime = in.readLong();
        currentPoint = in.readLong();
        desc = in.readString();
        eventType = in.readInt();
        receivedAdminId = in.readLong();
        ruleId = in.readInt();
    }

    public static final Creator<MemberUserRecordsModel> CREATOR = new Creator<MemberUserRecordsModel>() {
        @Override
        public MemberUserRecordsModel createFromParcel(Parcel in) {
            return new MemberUserRecordsModel(in);
        }

        @Override
        public MemberUserRecordsModel[] newArray(int size) {
            return new MemberUserRecordsModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this sequence identical to the parcel constructor, which reads amount first and ruleId
     * last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(amount);
        dest.writeString(bizValue);
        dest.writeLong(createdTime);
        dest.writeLong(currentPoint);
        dest.writeString(desc);
        dest.writeInt(eventType);
        dest.writeLong(receivedAdminId);
        dest.writeInt(ruleId);
    }
}
