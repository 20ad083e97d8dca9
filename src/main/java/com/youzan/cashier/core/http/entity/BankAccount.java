/*
 * Describes a payment account of a shop: identifiers, a default flag, display name, remark, a type
 * code and a privately held int balance. Gson fills it from JSON, and it travels as a Parcel; the
 * constructor is private, so outside code gets instances through Gson or CREATOR rather than new.
 * The int constants are codes that Bill.getName compares against its own type field.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.youzan.cashier.core.util.AmountUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public class BankAccount implements Parcelable {
    @SerializedName("bid")
    public String bid;
    @SerializedName("shopId")
    public String shopId;
    @SerializedName("id")
    public String id;
    @SerializedName("bindId")
    public String bindId;
    @SerializedName("isDefault")
    public int isDefault;
    @SerializedName("name")
    public String name;
    @SerializedName("remark")
    public String remark;
    @SerializedName("type")
    public int type;
    /**
     * Kept private; getBalanceByFen returns the raw int and getBalance returns a formatted string
     * built from it.
     */
    @SerializedName("balance")
    private int balance;

    /**
     * Codes compared with type fields; Bill.getName maps six of them to labels and has no case for
     * OTHER, YOUZAN_QRCODE or YOUZAN_E_CARD.
     */
    public static final int ALIPAY = 103;
    public static final int WECHAT = 102;
    public static final int CASHPAY = 201;
    public static final int CRADPAY = 104;
    public static final int OTHER = 200;
    public static final int TABLE_CARD = 105;
    public static final int YOUZAN_QRCODE = 101;
    public static final int VALUE_CARD = 106;
    public static final int YOUZAN_E_CARD = 107;

    @Retention(RetentionPolicy.SOURCE)
    public @interface AccountType {
    }

    /**
     * Read order must match writeToParcel: balance comes right after bindId and before isDefault,
     * not where it is declared.
     */
    private BankAccount(Parcel in) {
        this.bid = in.readString();
        this.shopId = in.readString();
        this.id = in.readString();
        this.bindId = in.readString();
        this.balance = in.readInt();
        this.isDefault = in.readInt();
        this.name = in.readString();
        this.remark = in.readString();
        this.type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Turns the int into its decimal text, for example 1250 becomes "1250", and returns whatever
     * AmountUtil.normalizeYuan makes of that string.
     */
    public String getBalance() {
        return AmountUtil.normalizeYuan(String.valueOf(balance));
    }

    public int getBalanceByFen() {
        return balance;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bid);
        dest.writeString(this.shopId);
        dest.writeString(this.id);
        dest.writeString(this.bindId);
        dest.writeInt(this.balance);
        dest.writeInt(this.isDefault);
        dest.writeString(this.name);
        dest.writeString(this.remark);
        dest.writeInt(this.type);
    }

    public static final Parcelable.Creator<BankAccount> CREATOR = new Parcelable.Creator<BankAccount>() {
        @Override
        public BankAccount createFromParcel(Parcel source) {
            return new BankAccount(source);
        }

        @Override
        public BankAccount[] newArray(int size) {
            return new BankAccount[size];
        }
    };
}
