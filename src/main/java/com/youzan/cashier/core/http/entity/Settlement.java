/*
 * Models a named group of settlement types from the "name" and "value" JSON keys. The group is
 * also Parcelable, and its SettlementType list is written with writeTypedList.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class Settlement implements Parcelable {

    @SerializedName("name")
    public String name;

    /**
     * Empty rather than null after construction, but Gson or the parcel can set it to null when
     * the source holds null.
     */
    @SerializedName("value")
    public List<SettlementType> value = new ArrayList<>();


    public Settlement() {
        this.value = new ArrayList<>();
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // writeTypedList omits class names, which is why the reader must pass
        // SettlementType.CREATOR.
        dest.writeTypedList(this.value);
    }


    protected Settlement(Parcel in) {
        this.name = in.readString();
        // Returns null when a null list was written, so code reading value after unparcelling must
        // allow for null.
        this.value = in.createTypedArrayList(SettlementType.CREATOR);
    }


    public static final Parcelable.Creator<Settlement> CREATOR = new Parcelable.Creator<Settlement>() {
        @Override
        public Settlement createFromParcel(Parcel source) {
            return new Settlement(source);
        }


        @Override
        public Settlement[] newArray(int size) {
            return new Settlement[size];
        }
    };
}
