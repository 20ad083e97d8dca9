package com.britetra.huiyuanbao.pay.bao5;

import android.os.Parcel;
import android.os.Parcelable;

public class OnecommPayRet implements Parcelable {

    private String retCode;// 返回码
    private String retMsg;// 返回信息
    private String orderNo;// 订单号
    private String transactionId;// 交易流水
    private double amount;// 金额
    private String cardNo;// 卡号
    private String balance;// 余额
    private String bankNo;// 银行卡号
    private String traceNo;// 凭证号
    private String payTime;// 交易时间
    private String termId;// 终端号
    private String termNo;
    private String batchNo;// 批次号
    private String authCode;// 授权码
    private String cardIssuer;// 发卡行
    private String bankType;
    private String platformFee;// 平台手续费
    private String additionalData;
    private boolean received;// 后台是否收到通知
    private boolean noticeSuccess;

    public OnecommPayRet() {
    }

    protected OnecommPayRet(Parcel in) {
        retCode = in.readString();
        retMsg = in.readString();
        orderNo = in.readString();
        transactionId = in.readString();
        amount = in.readDouble();
        cardNo = in.readString();
        bankNo = in.readString();
        traceNo = in.readString();
        payTime = in.readString();
        termId = in.readString();
        termNo = in.readString();
        batchNo = in.readString();
        authCode = in.readString();
        cardIssuer = in.readString();
        bankType = in.readString();
        platformFee = in.readString();
        additionalData = in.readString();
        received = in.readByte() != 0;
        noticeSuccess = in.readByte() != 0;
        balance = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(retCode);
        dest.writeString(retMsg);
        dest.writeString(orderNo);
        dest.writeString(transactionId);
        dest.writeDouble(amount);
        dest.writeString(cardNo);
        dest.writeString(bankNo);
        dest.writeString(traceNo);
        dest.writeString(payTime);
        dest.writeString(termId);
        dest.writeString(termNo);
        dest.writeString(batchNo);
        dest.writeString(authCode);
        dest.writeString(cardIssuer);
        dest.writeString(bankType);
        dest.writeString(platformFee);
        dest.writeString(additionalData);
        dest.writeByte((byte) (received ? 1 : 0));
        dest.writeByte((byte) (noticeSuccess ? 1 : 0));
        dest.writeString(balance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OnecommPayRet> CREATOR = new Creator<OnecommPayRet>() {
        @Override
        public OnecommPayRet createFromParcel(Parcel in) {
            return new OnecommPayRet(in);
        }

        @Override
        public OnecommPayRet[] newArray(int size) {
            return new OnecommPayRet[size];
        }
    };

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setTermNo(String termNo) {
        this.termNo = termNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setCardIssuer(String cardIssuer) {
        this.cardIssuer = cardIssuer;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public void setPlatformFee(String platformFee) {
        this.platformFee = platformFee;
    }

    public void setAdditionalData(String additionalData) {
        this.additionalData = additionalData;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }

    public boolean isNoticeSuccess() {
        return noticeSuccess;
    }

    public void setNoticeSuccess(boolean noticeSuccess) {
        this.noticeSuccess = noticeSuccess;
    }
}
