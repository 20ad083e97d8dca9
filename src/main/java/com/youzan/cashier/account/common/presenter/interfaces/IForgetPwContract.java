/*
 * Groups a forgot-password view, which has only the send-code callbacks, with an empty presenter
 * type.
 */
package com.youzan.cashier.account.common.presenter.interfaces;

public interface IForgetPwContract {

    interface IForgetPwView extends IGetVerificationCodeView{

    }

    interface IForgetPwPresenter{

    }
}
