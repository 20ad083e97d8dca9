package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ToZero implements Parcelable {

    @SerializedName("name")
    public String name;
    @SerializedName("open")
    public boolean open;
    @SerializedName("value")
    public int value;

    public ToZero() {
    }

    protected ToZero(Parcel in) {
        this.name = in.readString();
        this.open = in.readByte() != 0;
        this.value = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeByte(this.open ? (byte) 1 : (byte) 0);
        dest.writeInt(this.value);
    }

    public static final Creator<ToZero> CREATOR = new Creator<ToZero>() {
        @Override
        public ToZero createFromParcel(Parcel source) {
            return new ToZero(source);
        }

        @Override
        public ToZero[] newArray(int size) {
            return new ToZero[size];
        }
    };
}
