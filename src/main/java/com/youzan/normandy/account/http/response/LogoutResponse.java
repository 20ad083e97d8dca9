/*
 * Carries the logout result flag parsed from JSON "result". It is Parcelable, so it can be passed
 * between Android components.
 */
package com.youzan.normandy.account.http.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class LogoutResponse implements Parcelable {
    @SerializedName("result")
    public boolean result;

    protected LogoutResponse(Parcel parcel) {
        // The boolean travels as a single byte: writeToParcel stores 1 or 0, and any non-zero byte
        // reads back as true.
        result = parcel.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (result ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel unmarshalling finds this static CREATOR field by name.
     */
    public static final Parcelable.Creator<LogoutResponse> CREATOR = new Parcelable.Creator<LogoutResponse>() {
        @Override
        public LogoutResponse createFromParcel(Parcel in) {
            return new LogoutResponse(in);
        }

        @Override
        public LogoutResponse[] newArray(int size) {
            return new LogoutResponse[size];
        }
    };

    /**
     * A public no-argument constructor for Gson and for callers.
     */
    public LogoutResponse() {

    }
}
