/*
 * Carries two flags, enabled and selected, for a member card that is being added or edited. It
 * passes them between Android components as a Parcelable.
 */
package com.youzan.cashier.core.http.entity.custom;

import android.os.Parcel;
import android.os.Parcelable;

public class MemberCardAddOrEditEntity implements Parcelable {
    public boolean enabled;
    public boolean selected;

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<MemberCardAddOrEditEntity> CREATOR
        = new Parcelable.Creator<MemberCardAddOrEditEntity>() {
        @Override
        public MemberCardAddOrEditEntity createFromParcel(Parcel in) {
            return new MemberCardAddOrEditEntity(in);
        }

        @Override
        public MemberCardAddOrEditEntity[] newArray(int size) {
            return new MemberCardAddOrEditEntity[size];
        }
    };

    /**
     * Reads the flags in the same order writeToParcel writes them, one byte each. Any nonzero byte
     * means true.
     */
    protected MemberCardAddOrEditEntity(Parcel in) {
        this.enabled = in.readByte() != 0;
        this.selected = in.readByte() != 0;
    }

    /**
     * Both flags start false.
     */
    public MemberCardAddOrEditEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.enabled ? (byte)1 : (byte)0);
        dest.writeByte(this.selected ? (byte)1 : (byte)0);
    }
}
