/*
 * Carries the handover switch as an int enable field, shows it as a boolean, and passes it through
 * a Parcel as a single byte.
 */
package com.youzan.cashier.main.common.service.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class HandOverSettings implements Parcelable {

    /**
     * {"enable":0}
     */

    private int enable;

    public HandOverSettings() {
    }

    /**
     * Any nonzero value reads as enabled; 2 yields true.
     */
    public boolean isEnable() {
        return enable != 0;
    }

    public void setEnable(boolean enable) {
        // Only 0 or 1 is stored here, so values set this way survive the single-byte parcel round
        // trip unchanged.
        this.enable = enable ? 1 : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as one byte and read back with readByte in the protected constructor, so both
        // sides must change together.
        dest.writeByte((byte) this.enable);
    }

    protected HandOverSettings(Parcel in) {
        this.enable = in.readByte();
    }

    public static final Creator<HandOverSettings> CREATOR = new Creator<HandOverSettings>() {
        @Override
        public HandOverSettings createFromParcel(Parcel source) {
            return new HandOverSettings(source);
        }

        @Override
        public HandOverSettings[] newArray(int size) {
            return new HandOverSettings[size];
        }
    };
}
