/*
 * Gson model of a bound bank card: holder name, logo, card number, account type, bank and branch
 * names, id, default flag, region id, bank code and state. It also travels as a Parcel, written
 * and read field by field in declaration order.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BankCard implements Parcelable {
    @SerializedName("accountName")
    public String accountName;
    @SerializedName("bankLogo")
    public String bankLogo;
    @SerializedName("accountNo")
    public String accountNo;
    @SerializedName("accountType")
    public int accountType;
    @SerializedName("bankName")
    public String bankName;
    @SerializedName("branchName")
    public String branchName;
    @SerializedName("id")
    public int id;
    @SerializedName("isDefault")
    public int isDefault;
    @SerializedName("regionId")
    public long regionId;
    /**
     * The JSON key registerBank is stored under the Java name bankCode, so code that reads this
     * value must use bankCode.
     */
    @SerializedName("registerBank")
    public String bankCode;
    @SerializedName("state")
    public int state;

    public BankCard() {
    }

    protected BankCard(Parcel in) {
        this.accountName = in.readString();
        this.bankLogo = in.readString();
        this.accountNo = in.readString();
        this.accountType = in.readInt();
        this.bankName = in.readString();
        this.branchName = in.readString();
        this.id = in.readInt();
        this.isDefault = in.readInt();
        // regionId is the only long here, so it uses readLong; changing it to an int on one side
        // only would misread every field after it.
        this.regionId = in.readLong();
        this.bankCode = in.readString();
        this.state = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns false whatever the card's state or any other field holds.
     */
    public boolean isVerify() {
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accountName);
        dest.writeString(this.bankLogo);
        dest.writeString(this.accountNo);
        dest.writeInt(this.accountType);
        dest.writeString(this.bankName);
        dest.writeString(this.branchName);
        dest.writeInt(this.id);
        dest.writeInt(this.isDefault);
        dest.writeLong(this.regionId);
        dest.writeString(this.bankCode);
        dest.writeInt(this.state);
    }

    public static final Parcelable.Creator<BankCard> CREATOR = new Parcelable.Creator<BankCard>() {
        @Override
        public BankCard createFromParcel(Parcel source) {
            return new BankCard(source);
        }

        @Override
        public BankCard[] newArray(int size) {
            return new BankCard[size];
        }
    };
}
