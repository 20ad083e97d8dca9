/*
 * Groups the bank card chosen for a withdrawal with optional bank details and a verification code,
 * both of which are set after construction.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

@Keep
public class WithdrawAccount {
    /** 银行信息 */
    @Nullable
    private Bank mBankInfo;

    /** 银行卡 */
    private BankCard mBankCard;

    /** 验证码 */
    private String mVerifyCode;

    /**
     * The card is fixed here and has no setter. Bank info stays null until setBankInfo runs.
     */
    public WithdrawAccount(@NonNull BankCard bankCard) {
        mBankCard = bankCard;
    }

    @NonNull
    public BankCard getBankCard() {
        return mBankCard;
    }

    @Nullable
    public Bank getBankInfo() {
        return mBankInfo;
    }

    /**
     * Null until setVerifyCode is called.
     */
    public String getVerifyCode() {
        return mVerifyCode;
    }

    public void setBankInfo(Bank bankInfo) {
        mBankInfo = bankInfo;
    }

    public void setVerifyCode(String verifyCode) {
        mVerifyCode = verifyCode;
    }
}
