/*
 * Carries a payment's outcome: the return code and its message, terminal and merchant ids, card
 * and bank details, the amount, the fee and a print structure. It is a Parcelable so it can be
 * handed back across Android components, and Lombok's @Data supplies its accessors and value
 * methods. The Parcel constructor and writeToParcel mirror each other field by field, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.youzan.pay.channel_sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * 交易返回Bean
 */
@Data
public class PayResult implements Parcelable {
    /**
     * 返回码
     */
    private String retCode;

    /**
     * 返回码说明
     */
    private String retInfo;

    /**
     * 终端号
     */
    private String termId;

    /**
     * 商户号
     */
    private String merId;

    /**
     * 交易时间
     */
    private String dateAndTime;

    /**
     * 余额
     */
    private String balance;

    /**
     * 卡号
     */
    private String cardNum;

    /**
     * 卡片名称
     */
    private String name;

    /**
     * 金额
     */
    private double money;

    /**
     * 银行名称
     */
    private String bankname;

    /**
     * 银行代码
     */
    private String bankid;


    /**
     * 订单号
     */
    private String orderNum;

    /**
     * 参考号
     */
    private String voucher;

    /**
     * 手续费
     */
    private String fee;

    /**
     * 卡类别
     */
    private String cardType;


    /**
     * 打印结构对象
     */
    private PrintInfo printInfo;

    /**
     * Reads in the same sequence that writeToParcel writes: fourteen strings with the double money
     * in ninth place, then printInfo last. Any change to the order in one method must be made in
     * the other as well.
     */
    public PayResult(Parcel in) {
        retCode = in.readString();
        retInfo = in.readString();
        termId = in.readString();
        merId = in.readString();
        dateAndTime = in.readString();
        balance = in.readString();
        cardNum = in.readString();
        name = in.readString();
        money = in.readDouble();
        bankname = in.readString();
        bankid = in.readString();
        orderNum = in.readString();
        voucher = in.readString();
        fee = in.readString();
        cardType = in.readString();
        // printInfo travels through Java serialization rather than as a Parcelable, so the object
        // read back is a newly deserialized instance, and it is cast back to PrintInfo.
        printInfo = (PrintInfo) in.readSerializable();
    }

    public PayResult() {

    }

    public static final Creator<PayResult> CREATOR = new Creator<PayResult>() {
        @Override
        public PayResult createFromParcel(Parcel in) {
            return new PayResult(in);
        }

        @Override
        public PayResult[] newArray(int size) {
            return new PayResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(retCode);
        dest.writeString(retInfo);
        dest.writeString(termId);
        dest.writeString(merId);
        dest.writeString(dateAndTime);
        dest.writeString(balance);
        dest.writeString(cardNum);
        dest.writeString(name);
        // money is a primitive double, so it is written even when it was never set. In that case
        // it holds Java's default of 0.0.
        dest.writeDouble(money);
        dest.writeString(bankname);
        dest.writeString(bankid);
        dest.writeString(orderNum);
        dest.writeString(voucher);
        dest.writeString(fee);
        dest.writeString(cardType);
        dest.writeSerializable(printInfo);
    }
}
