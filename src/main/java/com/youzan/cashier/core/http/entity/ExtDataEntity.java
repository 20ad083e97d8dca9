/*
 * Wraps a single JSON string that passes through Gson and Android parcels unchanged and is decoded
 * on demand into whatever class the caller names. Parcel writing and reading handle just that one
 * string.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

@Keep
public class ExtDataEntity implements Parcelable {

    @SerializedName("extra")
    public String extra;

    public ExtDataEntity() {
    }

    protected ExtDataEntity(Parcel in) {
        extra = in.readString();
    }

    public static final Creator<ExtDataEntity> CREATOR = new Creator<ExtDataEntity>() {
        @Override
        public ExtDataEntity createFromParcel(Parcel in) {
            return new ExtDataEntity(in);
        }

        @Override
        public ExtDataEntity[] newArray(int size) {
            return new ExtDataEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(extra);
    }

    /**
     * Parses extra with a fresh Gson into the given class. Any parse exception is swallowed and
     * null is returned, which is also the result when extra itself is null.
     */
    public <T> T getData(Class<T> clz) {
        T data = null;
        try {
            data = new Gson().fromJson(extra, clz);
        } catch (Exception e) {
        }

        return data;
    }
}
