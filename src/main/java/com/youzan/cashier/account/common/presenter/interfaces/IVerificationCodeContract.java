/*
 * Extends the send-code view with callbacks for loading state, clearing a wrong code, a passed
 * check and a phone check result; the presenter type declares nothing.
 */
package com.youzan.cashier.account.common.presenter.interfaces;

public interface IVerificationCodeContract {
    interface IVerificationCodeView extends IGetVerificationCodeView {

        void clearVerificationCode();

        void onPhoneChecked(boolean used);

        void showLoading();

        void hideLoading();

        void onVerifySuccess();

    }

    interface IVerificationCodePresenter{

    }
}
