/*
 * Result callbacks for a send-code request: onVerificationCodeSent on success, onSendCodeFailed
 * with the error.
 */
package com.youzan.cashier.account.common.presenter.interfaces;

import com.youzan.cashier.base.IView;

/**
 * Supper view for getVerificationCode
 * @see IVerificationCodeContract.IVerificationCodeView
 */
public interface IGetVerificationCodeView extends IView{

    void onVerificationCodeSent();

    void onSendCodeFailed(Throwable throwable);
}
