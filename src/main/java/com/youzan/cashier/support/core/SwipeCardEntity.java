/*
 * Holds the fields of one card-swipe payment as plain mutable properties: an integer amount,
 * several string amounts and order details, a reference string, and an error code with its
 * message. It has no behaviour of its own; callers fill it through the seven-argument constructor
 * or the setters and read it back through the getters.
 */
package com.youzan.cashier.support.core;

import android.support.annotation.Keep;

/**
 * Keep stops code shrinking from removing or renaming the class and its members, so field and
 * accessor names stay as written for code that reaches them by name.
 */
@Keep
public class SwipeCardEntity {
    private int ErrorCode;
    private String ErrorMsg;
    private int amount;
    private String amountYuan;

    public SwipeCardEntity() {
    }

    /**
     * Sets seven of the ten fields; refrenceNo and ErrorMsg stay null and ErrorCode stays 0 until
     * their setters run. No check ties the int amount to the amountYuan string.
     */
    public SwipeCardEntity(int amount, String orderNum, String amountYuan, String number, String totalMoney, String discountWay, String discountMoney) {
        this.amount = amount;
        this.orderNum = orderNum;
        this.amountYuan = amountYuan;
        this.number = number;
        this.totalMoney = totalMoney;
        this.discountWay = discountWay;
        this.discountMoney = discountMoney;
    }

    private String orderNum;

    private String number;
    private String totalMoney;
    private String discountWay;
    private String discountMoney;

    private String refrenceNo;

    public int getAmount() {
        return amount;
    }

    public String getAmountYuan() {
        return amountYuan;
    }

    public String getDiscountMoney() {
        return discountMoney;
    }

    public String getDiscountWay() {
        return discountWay;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public String getErrorMsg() {
        return ErrorMsg;
    }

    public String getNumber() {
        return number;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getRefrenceNo() {
        return refrenceNo;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAmountYuan(String amountYuan) {
        this.amountYuan = amountYuan;
    }

    public void setDiscountMoney(String discountMoney) {
        this.discountMoney = discountMoney;
    }

    public void setDiscountWay(String discountWay) {
        this.discountWay = discountWay;
    }

    /**
     * These two setters write the capitalised fields without a this qualifier, which works because
     * the parameter names differ in case.
     */
    public void setErrorCode(int errorCode) {
        ErrorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        ErrorMsg = errorMsg;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setRefrenceNo(String refrenceNo) {
        this.refrenceNo = refrenceNo;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }
}
