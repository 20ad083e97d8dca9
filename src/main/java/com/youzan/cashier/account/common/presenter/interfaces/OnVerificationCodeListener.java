/*
 * A serializable callback that receives a phone number and its verified code, so it can travel in
 * a Bundle.
 */
package com.youzan.cashier.account.common.presenter.interfaces;

import java.io.Serializable;

public interface OnVerificationCodeListener extends Serializable {
    void onVerificationPassed(String phoneNumber, String vermifyCode);
}
