/*
 * One withdrawal record read from JSON, with its money amounts held as integer cents, which can
 * also travel in a Parcel. Several JSON keys differ from the field names, so the SerializedName
 * values are what tie the fields to the server's data. Writing to and reading from a Parcel run
 * through the same fourteen fields in one fixed order. The nested bank info goes in as a
 * Serializable rather than a Parcelable.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class WithdrawRecord implements Parcelable {
    /**
     * The server key withdrawNo lands in tradeNo.
     */
    @SerializedName("withdrawNo")
    public String tradeNo;
    /** 提现申请时间 */
    @SerializedName("createTime")
    public long applyTime;
    @SerializedName("state")
    public int state;
    @SerializedName("adminId")
    public String adminId;
    /** 提现申请人 */
    @SerializedName("adminName")
    public String proposer;
    /** 申请人手机号 */
    @SerializedName("adminMobile")
    public String mobilePhone;
    /** 原申请金额,单位:cent */
    @SerializedName("applyMoney")
    public int applyMoneyByCent;
    /** 收款金额,单位:cent */
    @SerializedName("receiveMoney")
    public int receiveMoneyByCent;
    /**
     * The fee is in cents, like the two amounts above.
     */
    @SerializedName("serviceFee")
    public int feeByCent;
    /** 提现费率 */
    @SerializedName("rate")
    public int rate;
    @SerializedName("failedInfo")
    public String failedInfo;
    /**
     * The server key waterNo lands in serialNumber.
     */
    @SerializedName("waterNo")
    public String serialNumber;
    @SerializedName("region")
    public String region;
    @SerializedName("cashApplyBank")
    public WithdrawRecordBankInfo bankInfo;

    /**
     * Gson and callers use this empty constructor; the Parcel constructor below is only for
     * unparcelling.
     */
    public WithdrawRecord() {
        // DO NOTHING
    }

    /**
     * Reads in the same order writeToParcel writes. For example, moving region before failedInfo
     * on one side only would swap those two strings after a round trip.
     */
    protected WithdrawRecord(Parcel in) {
        adminId = in.readString();
        state = in.readInt();
        // The cast works because writeToParcel stored this field with writeSerializable. A null
        // field comes back as null.
        bankInfo = (WithdrawRecordBankInfo) in.readSerializable();
        applyMoneyByCent = in.readInt();
        receiveMoneyByCent = in.readInt();
        feeByCent = in.readInt();
        rate = in.readInt();
        serialNumber = in.readString();
        applyTime = in.readLong();
        proposer = in.readString();
        mobilePhone = in.readString();
        failedInfo = in.readString();
        region = in.readString();
        tradeNo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the Parcel layout that the constructor above relies on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adminId);
        dest.writeInt(state);
        dest.writeSerializable(bankInfo);
        dest.writeInt(applyMoneyByCent);
        dest.writeInt(receiveMoneyByCent);
        dest.writeInt(feeByCent);
        dest.writeInt(rate);
        dest.writeString(serialNumber);
        dest.writeLong(applyTime);
        dest.writeString(proposer);
        dest.writeString(mobilePhone);
        dest.writeString(failedInfo);
        dest.writeString(region);
        dest.writeString(tradeNo);
    }

    /**
     * Both overrides forward to the helper methods, which build the array or call the protected
     * constructor.
     */
    public static final Creator<WithdrawRecord> CREATOR = new Creator<WithdrawRecord>() {
        public WithdrawRecord[] newEntityArray(int size) {
            return new WithdrawRecord[size];
        }

        public WithdrawRecord parseFromParcel(Parcel source) {
            return new WithdrawRecord(source);
        }

        @Override
        public WithdrawRecord createFromParcel(Parcel source) {
            return parseFromParcel(source);
        }

        @Override
        public WithdrawRecord[] newArray(int size) {
            return newEntityArray(size);
        }
    };

    /** 银行账户信息 */
    public static class WithdrawRecordBankInfo implements Serializable{
        /** 账户类型 */
        @SerializedName("accountType")
        public int accountType;
        /** 银行账户开户人姓名 */
        @SerializedName("accountName")
        public String accountName;
        /** 银行账户 */
        @SerializedName("accountNo")
        public String accountNo;
        /** 银行账户开户支行 */
        @SerializedName("branchName")
        public String branchName;
    }
}
