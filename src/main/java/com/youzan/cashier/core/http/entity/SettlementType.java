/*
 * Models one settlement type from JSON: a numeric type, its description, a name, an open flag and
 * a description text. It is Parcelable so a Settlement can carry a list of these through
 * writeTypedList.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SettlementType implements Parcelable {

    @SerializedName("type")
    public int type;

    @SerializedName("typeDesc")
    public String typeDesc;

    @SerializedName("name")
    public String name;

    @SerializedName("open")
    public boolean open;

    @SerializedName("desc")
    public String desc;


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes type, typeDesc, name, open and desc, the order the Parcel constructor reads them in.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.typeDesc);
        dest.writeString(this.name);
        // Parcel has no boolean writer used here, so open is stored as one byte, 1 for true and 0
        // for false.
        dest.writeByte(this.open ? (byte) 1 : (byte) 0);
        dest.writeString(this.desc);
    }


    /**
     * Gson needs this no-arg constructor because the class declares a Parcel constructor too.
     */
    public SettlementType() {
    }


    protected SettlementType(Parcel in) {
        this.type = in.readInt();
        this.typeDesc = in.readString();
        this.name = in.readString();
        // Any non-zero byte reads back as true, so 1 becomes true and 0 becomes false.
        this.open = in.readByte() != 0;
        this.desc = in.readString();
    }


    /**
     * Used by Settlement's createTypedArrayList to rebuild each element.
     */
    public static final Parcelable.Creator<SettlementType> CREATOR = new Parcelable.Creator<SettlementType>() {
        @Override
        public SettlementType createFromParcel(Parcel source) {
            return new SettlementType(source);
        }


        @Override
        public SettlementType[] newArray(int size) {
            return new SettlementType[size];
        }
    };
}
