/*
 * Carries a payment request's amount, order, voucher, teller, terminal and merchant values, and
 * makes them a Parcelable so Android can pass the request between components. Lombok's @Data
 * generates the accessors, equals, hashCode and toString. writeToParcel and the Parcel constructor
 * are a matched pair, and CREATOR rebuilds instances through that constructor.
 */
package com.youzan.pay.channel_sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * 请求交易参数
 */
@Data
public class PayRequest implements Parcelable {

    /**
     * 交易总金额
     */
    private Long amount;

    /**
     * 订单号
     */
    private String orderNum;


    /**
     * 交易凭证
     */
    private String voucher;

    /**
     * 交易金额，单位：元
     */
    private String amountYuan;

    /**
     * 本地流水号
     */
    private String number;

    /**
     * 总金额
     */
    private String totalMoney;

    /**
     * 顾客折扣类型
     */
    private String discountStyle;

    /**
     * 优惠金额
     */
    private String discountMoney;

    /**
     * 收银员号
     */
    private String tellerNum;

    /**
     * 终端 ID
     */
    private String termId;

    /**
     * 商户号
     */
    private String mchId;


    public PayRequest() {

    }

    /**
     * Reads each field back by position, in exactly the order writeToParcel wrote it. tellerNum
     * comes second here, not in its declared place, so adding or moving a field means changing
     * both methods together.
     */
    public PayRequest(Parcel in) {
        amount = in.readLong();
        tellerNum = in.readString();
        orderNum = in.readString();
        voucher = in.readString();
        amountYuan = in.readString();
        number = in.readString();
        totalMoney = in.readString();
        discountStyle = in.readString();
        discountMoney = in.readString();
        termId = in.readString();
        mchId = in.readString();
    }


    public static final Creator<PayRequest> CREATOR = new Creator<PayRequest>() {
        @Override
        public PayRequest createFromParcel(Parcel in) {
            return new PayRequest(in);
        }

        @Override
        public PayRequest[] newArray(int size) {
            return new PayRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong takes a primitive, so the Long amount is unboxed here. It must be set to a
        // non-null value before the request is parcelled, or this line throws a
        // NullPointerException.
        dest.writeLong(amount);
        dest.writeString(tellerNum);
        dest.writeString(orderNum);
        dest.writeString(voucher);
        dest.writeString(amountYuan);
        dest.writeString(number);
        dest.writeString(totalMoney);
        dest.writeString(discountStyle);
        dest.writeString(discountMoney);
        dest.writeString(termId);
        dest.writeString(mchId);
    }
}
