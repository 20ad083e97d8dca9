package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SyncCardInfo implements Parcelable {

    @SerializedName("authorizeType")
    public int authorizeType;
    @SerializedName("companyVerifyStatus")
    public int companyVerifyStatus;
    @SerializedName("verifyStatus")
    public int verifyStatus;
    @SerializedName("primaryCategoryId")
    public String primaryCategoryId;
    @SerializedName("secondCategoryId")
    public String secondCategoryId;
    @SerializedName("protocolEndTime")
    public long protocolEndTime;
    @SerializedName("protocolUrl")
    public String protocolUrl;

    public SyncCardInfo() {
    }

    protected SyncCardInfo(Parcel in) {
        authorizeType = in.readInt();
        companyVerifyStatus = in.readInt();
        verifyStatus = in.readInt();
        primaryCategoryId = in.readString();
        secondCategoryId = in.readString();
        protocolEndTime = in.readLong();
        protocolUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(authorizeType);
        dest.writeInt(companyVerifyStatus);
        dest.writeInt(verifyStatus);
        dest.writeString(primaryCategoryId);
        dest.writeString(secondCategoryId);
        dest.writeLong(protocolEndTime);
        dest.writeString(protocolUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SyncCardInfo> CREATOR = new Creator<SyncCardInfo>() {
        @Override
        public SyncCardInfo createFromParcel(Parcel in) {
            return new SyncCardInfo(in);
        }

        @Override
        public SyncCardInfo[] newArray(int size) {
            return new SyncCardInfo[size];
        }
    };
}
