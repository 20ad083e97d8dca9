/*
 * Holds the server's on-duty flag as a raw int and carries it through a Parcel as an int.
 */
package com.youzan.cashier.main.common.service.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class OnDutyEntity implements Parcelable {

    private int enable;

    public OnDutyEntity() {
    }

    /**
     * Returns the raw value unchanged; RemoteApi.isOnDuty treats any nonzero value as on duty.
     */
    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written with writeInt and read back with readInt in the protected constructor; the two
        // must stay in step.
        dest.writeInt(this.enable);
    }

    protected OnDutyEntity(Parcel in) {
        this.enable = in.readInt();
    }

    public static final Parcelable.Creator<OnDutyEntity> CREATOR = new Parcelable.Creator<OnDutyEntity>() {
        @Override
        public OnDutyEntity createFromParcel(Parcel source) {
            return new OnDutyEntity(source);
        }

        @Override
        public OnDutyEntity[] newArray(int size) {
            return new OnDutyEntity[size];
        }
    };
}
