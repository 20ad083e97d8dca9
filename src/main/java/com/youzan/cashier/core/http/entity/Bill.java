/*
 * One payment record in a bill list: amounts, timestamps, payment type, card number, status and
 * return status, plus the source order number, its type, a bank account id and a sequence value.
 * Gson fills the annotated fields from JSON; mGroupTime and mGroupAmount carry no annotation, so
 * Gson would match them only under their Java names. getName gives a display label, preferring the
 * record's own name and otherwise choosing a string resource by mType. The Parcel holds all
 * fifteen fields in a fixed order unrelated to declaration order.
 */
package com.youzan.cashier.core.http.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.youzan.cashier.core.R;

@Keep
public class Bill implements Parcelable {
    @SerializedName("change")
    public long mChange;
    @SerializedName("money")
    public long mMoney;
    @SerializedName("updateTime")
    public long mUpdateTime;
    @SerializedName("createTime")
    public long mCreateTime;

    @SerializedName("name")
    public String mName;
    @SerializedName("type")
    public int mType;
    @SerializedName("cardNo")
    public String mCardNo;

    @SerializedName("returnStatus")
    public int returnStatus;

    /**
     * Written to the Parcel last, amount before time, which is the reverse of their declaration
     * order here.
     */
    public long mGroupTime;
    public long mGroupAmount;

    public Bill() {
    }

    /**
     * Order: change, money, source order no and type, update and create times, bank account id,
     * name, type, card no, seq, status, return status, group amount, group time; writeToParcel
     * uses the same order, and any new field must be added at the same place on both sides.
     */
    protected Bill(Parcel in) {
        this.mChange = in.readLong();
        this.mMoney = in.readLong();
        this.mOrderNo = in.readString();
        this.mOrderType = in.readInt();
        this.mUpdateTime = in.readLong();
        this.mCreateTime = in.readLong();
        this.mBankAccountId = in.readInt();
        this.mName = in.readString();
        this.mType = in.readInt();
        this.mCardNo = in.readString();
        this.mSeq = in.readString();
        this.mStatus = in.readInt();
        this.returnStatus = in.readInt();
        this.mGroupAmount = in.readLong();
        this.mGroupTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns mName when it is non-empty; otherwise it picks a resource label by mType. Example:
     * with mName empty and mType 102 (WECHAT) the result is the text of bill_menu_wechat. A type
     * with no case, such as OTHER (200), leaves name null, so callers must handle a null result.
     */
    public String getName(Context context) {
        String name = null;
        if (!TextUtils.isEmpty(mName)) {
            name = mName;
        } else {
            switch (mType) {
                case BankAccount.ALIPAY:
                    name = context.getString(R.string.bill_menu_alipay);
                    break;
                case BankAccount.WECHAT:
                    name = context.getString(R.string.bill_menu_wechat);
                    break;
                case BankAccount.CASHPAY:
                    name = context.getString(R.string.bill_menu_cash);
                    break;
                case BankAccount.CRADPAY:
                    name = context.getString(R.string.bill_menu_cardpay);
                    break;
                case BankAccount.VALUE_CARD:
                    name = context.getString(R.string.bill_menu_value_card);
                    break;
                case BankAccount.TABLE_CARD:
                    name = context.getString(R.string.bill_menu_tablecard);
                    break;
            }
        }
        return name;
    }

    @SerializedName("status")
    public int mStatus;

    //原订单号
    @SerializedName("sourceOrderNo")
    public String mOrderNo;
    @SerializedName("sourceOrderType")
    public int mOrderType;
    @SerializedName("bankAccountId")
    public int mBankAccountId;
    @SerializedName("seq")
    public String mSeq;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mChange);
        dest.writeLong(this.mMoney);
        dest.writeString(this.mOrderNo);
        dest.writeInt(this.mOrderType);
        dest.writeLong(this.mUpdateTime);
        dest.writeLong(this.mCreateTime);
        dest.writeInt(this.mBankAccountId);
        dest.writeString(this.mName);
        dest.writeInt(this.mType);
        dest.writeString(this.mCardNo);
        dest.writeString(this.mSeq);
        dest.writeInt(this.mStatus);
        dest.writeInt(this.returnStatus);
        dest.writeLong(this.mGroupAmount);
        dest.writeLong(this.mGroupTime);
    }

    public static final Parcelable.Creator<Bill> CREATOR = new Parcelable.Creator<Bill>() {
        @Override
        public Bill createFromParcel(Parcel source) {
            return new Bill(source);
        }

        @Override
        public Bill[] newArray(int size) {
            return new Bill[size];
        }
    };
}
