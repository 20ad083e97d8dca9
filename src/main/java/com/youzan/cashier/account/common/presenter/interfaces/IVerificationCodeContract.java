package com.youzan.cashier.account.common.presenter.interfaces;

public interface IVerificationCodeContract {
    interface IVerificationCodeView extends IGetVerificationCodeView {

        void onSendSuccess();

        void onSendFailure();

    }

    interface IVerificationCodePresenter{

    }
}
