/*
 * Parcelable payment request that Onecomm passes as an intent extra to the trade, revoke and
 * refund activities. writeToParcel and the Parcel constructor serialise the twelve fields
 * positionally, so both must list them in the same order. Amount and cashback are doubles, and the
 * other values besides payType are strings.
 */
package com.britetra.huiyuanbao.pay.bao5;

import android.os.Parcel;
import android.os.Parcelable;

public class OnecommPayRequest implements Parcelable {

    private String merchantId;// 商户号
    private double amount;// 金额
    private String remark;// 备注
    private String cardNo;// 卡号（银行卡）

    private double cashback;//返现金额
    private String orderNum;// 订单号
    private int payType;// 支付种类
    private String voucher;// 交易凭证号
    /**
     * The quantity, original price and discount values are kept as strings and have getters only,
     * so they are set only through the Parcel constructor.
     */
    private String mount;// 数量
    private String showMoney;// 原价
    private String discountStyle;// 优惠方式
    private String discountMoney;// 优惠金额

    public OnecommPayRequest() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in this exact order; the Parcel constructor reads positionally, so reordering or
        // adding a field here without matching it there shifts every later value.
        dest.writeInt(payType);
        dest.writeString(merchantId);
        dest.writeString(orderNum);
        dest.writeString(voucher);
        dest.writeString(cardNo);
        dest.writeDouble(amount);
        dest.writeString(remark);
        dest.writeDouble(cashback);
        dest.writeString(mount);
        dest.writeString(showMoney);
        dest.writeString(discountStyle);
        dest.writeString(discountMoney);
    }

    /**
     * Android uses this creator to rebuild the object from a Parcel, delegating to the Parcel
     * constructor.
     */
    public static final Creator<OnecommPayRequest> CREATOR = new Creator<OnecommPayRequest>() {
        @Override
        public OnecommPayRequest createFromParcel(Parcel source) {
            return new OnecommPayRequest(source);
        }

        @Override
        public OnecommPayRequest[] newArray(int size) {
            return new OnecommPayRequest[size];
        }
    };


    /**
     * Reads the fields in the order writeToParcel wrote them, starting with payType.
     */
    public OnecommPayRequest(Parcel in) {
        payType = in.readInt();
        merchantId = in.readString();
        orderNum = in.readString();
        voucher = in.readString();
        cardNo = in.readString();
        amount = in.readDouble();
        remark = in.readString();
        cashback = in.readDouble();
        mount = in.readString();
        showMoney = in.readString();
        discountStyle = in.readString();
        discountMoney = in.readString();
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    public double getAmount() {
        return amount;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getRemark() {
        return remark;
    }

    public double getCashback(){return cashback;}

    public String getVoucher() {
        return voucher;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public int getPayType() {
        return payType;
    }

    public String getMount() {
        return mount;
    }

    public String getShowMoney() {
        return showMoney;
    }

    public String getDiscountStyle() {
        return discountStyle;
    }

    public String getDiscountMoney() {
        return discountMoney;
    }

}
