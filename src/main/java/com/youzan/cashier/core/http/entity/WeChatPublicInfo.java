/*
 * Holds an account, its name and a type description read from JSON, and passes them between
 * components as a Parcelable. The three strings go into a Parcel in one order and come back in
 * that same order through the Creator and the protected constructor.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class WeChatPublicInfo implements Parcelable {

    @SerializedName("account")
    public String account;

    @SerializedName("name")
    public String name;

    @SerializedName("typeDesc")
    public String typeDesc;

    /**
     * Both overridden methods forward to the helper methods, which either build the array or call
     * the Parcel constructor.
     */
    public static final Creator<WeChatPublicInfo> CREATOR = new Creator<WeChatPublicInfo>() {
        public WeChatPublicInfo[] newEntityArray(int size) {
            return new WeChatPublicInfo[size];
        }

        public WeChatPublicInfo parseFromParcel(Parcel source) {
            return new WeChatPublicInfo(source);
        }

        @Override
        public WeChatPublicInfo createFromParcel(Parcel source) {
            return parseFromParcel(source);
        }

        @Override
        public WeChatPublicInfo[] newArray(int size) {
            return newEntityArray(size);
        }
    };

    /**
     * Must read account, name and typeDesc in the same order that writeToParcel writes them.
     */
    protected WeChatPublicInfo(Parcel in) {
        account = in.readString();
        name = in.readString();
        typeDesc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account);
        dest.writeString(name);
        dest.writeString(typeDesc);
    }
}
