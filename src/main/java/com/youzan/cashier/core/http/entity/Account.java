/*
 * Holds a shop's avatar, name, login account and nickname as public fields and passes them between
 * Android components as a Parcelable. writeToParcel writes the four strings in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class Account implements Parcelable {

    public String shopAvatar;
    public String shopName;
    public String loginAccount;
    public String nickname;

    public Account() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side without the other
     * swaps the values of the fields.
     */
    protected Account(Parcel in) {
        this.shopAvatar = in.readString();
        this.shopName = in.readString();
        this.loginAccount = in.readString();
        this.nickname = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shopAvatar);
        dest.writeString(this.shopName);
        dest.writeString(this.loginAccount);
        dest.writeString(this.nickname);
    }

    public static final Parcelable.Creator<Account> CREATOR = new Parcelable.Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel source) {
            return new Account(source);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };
}
