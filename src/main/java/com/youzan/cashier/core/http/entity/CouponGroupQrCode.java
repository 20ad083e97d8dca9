package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Parcelable pair of strings. Either may be null, since writeString and readString carry null
 * through.
 */
@Keep
public class CouponGroupQrCode implements Parcelable {

    @SerializedName("fetchUrl")
    public String fetchUrl;

    @SerializedName("qr")
    public String qr;

    public CouponGroupQrCode() {

    }

    /**
     * Reads fetchUrl before qr, matching writeToParcel. Swapping the order on one side silently
     * swaps the two values.
     */
    protected CouponGroupQrCode(Parcel in) {
        fetchUrl = in.readString();
        qr = in.readString();
    }

    public static final Creator<CouponGroupQrCode> CREATOR = new Creator<CouponGroupQrCode>() {
        @Override
        public CouponGroupQrCode createFromParcel(Parcel in) {
            return new CouponGroupQrCode(in);
        }

        @Override
        public CouponGroupQrCode[] newArray(int size) {
            return new CouponGroupQrCode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fetchUrl);
        dest.writeString(qr);
    }
}
