package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TableCard implements Parcelable {

    @SerializedName("code")
    public String code;
    @SerializedName("alias")
    public String alias;
    @SerializedName("cardNo")
    public String cardNo;

    public TableCard() {
    }

    protected TableCard(Parcel in) {
        code = in.readString();
        alias = in.readString();
        cardNo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(alias);
        dest.writeString(cardNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TableCard> CREATOR = new Creator<TableCard>() {
        @Override
        public TableCard createFromParcel(Parcel in) {
            return new TableCard(in);
        }

        @Override
        public TableCard[] newArray(int size) {
            return new TableCard[size];
        }
    };
}
