/*
 * Pairs a name with an on/off flag, filled by Gson from the JSON keys name and open, and passable
 * between components in a Parcel.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AutoPrint implements Parcelable {

    @SerializedName("name")
    public String name;
    @SerializedName("open")
    public boolean open;

    public AutoPrint() {
    }

    protected AutoPrint(Parcel in) {
        this.name = in.readString();
        // The flag travels as a byte: writeToParcel writes 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        this.open = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeByte(this.open ? (byte) 1 : (byte) 0);
    }

    public static final Creator<AutoPrint> CREATOR = new Creator<AutoPrint>() {
        @Override
        public AutoPrint createFromParcel(Parcel source) {
            return new AutoPrint(source);
        }

        @Override
        public AutoPrint[] newArray(int size) {
            return new AutoPrint[size];
        }
    };
}
