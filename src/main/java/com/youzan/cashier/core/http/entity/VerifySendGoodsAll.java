package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VerifySendGoodsAll implements Parcelable {

    @SerializedName("verifySendGoodsOrder")
    public VerifySendGoodsOrder verifySendGoodsOrder;

    public VerifySendGoodsAll() {
    }

    protected VerifySendGoodsAll(Parcel in) {
        verifySendGoodsOrder = in.readParcelable(VerifySendGoodsOrder.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(verifySendGoodsOrder, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VerifySendGoodsAll> CREATOR = new Creator<VerifySendGoodsAll>() {
        @Override
        public VerifySendGoodsAll createFromParcel(Parcel in) {
            return new VerifySendGoodsAll(in);
        }

        @Override
        public VerifySendGoodsAll[] newArray(int size) {
            return new VerifySendGoodsAll[size];
        }
    };

    public static class VerifySendGoodsOrder implements Parcelable {

        @SerializedName("verificationStatus")
        public int verificationStatus;

        @SerializedName("code")
        public String code;

        @SerializedName("orderNo")
        public String orderNo;

        public VerifySendGoodsOrder() {
        }

        protected VerifySendGoodsOrder(Parcel in) {
            verificationStatus = in.readInt();
            code = in.readString();
            orderNo = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(verificationStatus);
            dest.writeString(code);
            dest.writeString(orderNo);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<VerifySendGoodsOrder> CREATOR = new Creator<VerifySendGoodsOrder>() {
            @Override
            public VerifySendGoodsOrder createFromParcel(Parcel in) {
                return new VerifySendGoodsOrder(in);
            }

            @Override
            public VerifySendGoodsOrder[] newArray(int size) {
                return new VerifySendGoodsOrder[size];
            }
        };
    }
}
