/*
 * Parcelable record of a member card sold in a prepay sale: the card id, its name and the
 * nonmemberOnly flag, which the field comment gives as 0 or 1. writeToParcel and the Parcel
 * constructor handle them in that order.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

/**
 * 预付卖会员卡
 */
@Keep
public class PrepayMemberCard implements Parcelable {

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<PrepayMemberCard> CREATOR = new Parcelable.Creator<PrepayMemberCard>() {
        @Override
        public PrepayMemberCard createFromParcel(Parcel source) {
            return new PrepayMemberCard(source);
        }

        @Override
        public PrepayMemberCard[] newArray(int size) {
            return new PrepayMemberCard[size];
        }
    };

    /**
     * cardId is a long and goes through writeLong and readLong. Both sides must change together if
     * its type changes.
     */
    public long cardId;
    public String name;
    public int nonmemberOnly;//0-有多余权益 1-无多余权益

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.cardId);
        dest.writeString(this.name);
        dest.writeInt(this.nonmemberOnly);
    }

    public PrepayMemberCard() {
    }

    protected PrepayMemberCard(Parcel in) {
        this.cardId = in.readLong();
        this.name = in.readString();
        this.nonmemberOnly = in.readInt();
    }
}
