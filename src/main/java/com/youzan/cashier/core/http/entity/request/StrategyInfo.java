/*
 * Holds a single low-warning threshold, read from JSON under the name lowWarningValue and passed
 * between components as a Parcelable. Its only constructor takes a Parcel, so other code cannot
 * build one with new unless it has a parcel to read from.
 */
package com.youzan.cashier.core.http.entity.request;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class StrategyInfo implements Parcelable {
    @SerializedName("lowWarningValue")
    public long lowWarningValue;

    protected StrategyInfo(Parcel in) {
        this.lowWarningValue = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.lowWarningValue);
    }

    public static final Parcelable.Creator<StrategyInfo> CREATOR = new Parcelable.Creator<StrategyInfo>() {
        @Override
        public StrategyInfo createFromParcel(Parcel source) {
            return new StrategyInfo(source);
        }

        @Override
        public StrategyInfo[] newArray(int size) {
            return new StrategyInfo[size];
        }
    };
}
