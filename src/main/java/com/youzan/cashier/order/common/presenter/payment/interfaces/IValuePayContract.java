/*
 * Contract for balance payment with SMS verification: the presenter sends a code, queries a
 * diagnosis, pays with the code and runs or cancels a resend countdown on a given TextView. The
 * view gets a callback for each outcome, including network errors, diagnosed auth types and every
 * countdown tick and finish.
 */
package com.youzan.cashier.order.common.presenter.payment.interfaces;

import android.widget.TextView;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.mobile.zannet.exception.NetException;

public interface IValuePayContract {
    interface IValuePayPresenter extends IPresenter<IValuePayView> {
        void verifyPay(Order order);

        void queryPayDiagnose(Order order);

        void payByBalance(Order order, String authCode);

        void startCountDown(TextView verificationCode);

        void cancelCountDown(TextView verificationCode);

    }

    interface IValuePayView extends IView {
        void onVerifySuccess();

        void showNetError(NetException exception);

        void showErrorCode(int authType);

        void showPayFailed();

        void onCountdownTick();

        void onCountdownFinish();

        void onPaySuccess();

        void onQueryFailed();

    }
}
