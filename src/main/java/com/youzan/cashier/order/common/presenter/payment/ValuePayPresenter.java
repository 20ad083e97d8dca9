/*
 * Drives balance payment with SMS verification: verifyPay requests a code, payByBalance pays the
 * order with the code the user entered, and queryPayDiagnose fetches a diagnosis whose auth type
 * the view shows. Network requests are gathered in one composite subscription that detachView
 * clears, while a 60-second CountDownTimer locks the resend button and shows the seconds left
 * until it ends or cancelCountDown resets it.
 */
package com.youzan.cashier.order.common.presenter.payment;

import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.youzan.cashier.core.R;
import com.youzan.cashier.core.http.CheckPayDiagnoseResult;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.PayResult;
import com.youzan.cashier.core.http.task.PayTask;
import com.youzan.cashier.core.presenter.payment.RemoteOrder;
import com.youzan.cashier.order.common.presenter.payment.interfaces.IValuePayContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class ValuePayPresenter implements IValuePayContract.IValuePayPresenter {
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private Subscription subscription;
    /**
     * Only the latest countdown is held here; cancelCountDown stops it and sets the field back to
     * null.
     */
    private CountDownTimer timer;
    private IValuePayContract.IValuePayView view;

    @Override
    public void attachView(@NonNull IValuePayContract.IValuePayView iValuePayView) {
        this.view = iValuePayView;
    }

    @Override
    public void detachView() {
        if (subscriptions != null) {
            subscriptions.clear();
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void verifyPay(Order order) {
        // Success calls onVerifySuccess whatever the payload; only an error is passed on to the
        // view, through showNetError.
        subscriptions.add(new PayTask().sendSmsCode(order)
                .subscribe(new NetProgressSubscriber<Object>(view.getContext()) {

                    @Override
                    public void onNext(Object o) {
                        view.onVerifySuccess();
                    }

                    @Override
                    public void onNetError(NetException exception) {
                        super.onNetError(exception);
                        view.showNetError(exception);
                    }
                }));
    }

    @Override
    public void queryPayDiagnose(Order order) {
        subscriptions.add(new PayTask().checkPayDiagnose(order)
                .filter(new Func1<CheckPayDiagnoseResult, Boolean>() {
                    @Override
                    public Boolean call(CheckPayDiagnoseResult checkPayDiagnoseResult) {
                        return checkPayDiagnoseResult != null;
                    }
                })
                .subscribe(new NetProgressSubscriber(view.getContext()) {
                    public void handleDiagnoseResult(CheckPayDiagnoseResult result) {
                        view.showErrorCode(result.authType);
                    }

                    @Override
                    public void onNetError(NetException exception) {
                        super.onNetError(exception);
                        view.onQueryFailed();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleDiagnoseResult((CheckPayDiagnoseResult) o);
                    }
                }));
    }

    @Override
    public void payByBalance(Order order, String authcode) {
        subscriptions.add(RemoteOrder.getInstance().forOrder(order.orderNo).payOrder(order, authcode)
                .subscribe(new NetProgressSubscriber(view.getContext()) {
                    public void handlePayResult(PayResult payResult) {
                        // A null result and one whose result flag is false both count as a failed
                        // payment; only an explicit true reaches onPaySuccess.
                        if (payResult == null || !payResult.result) {
                            view.showPayFailed();
                            return;
                        } else {
                            view.onPaySuccess();
                        }

                    }

                    @Override
                    public void onNext(Object o) {
                        handlePayResult((PayResult) o);
                    }
                }));
    }

    @Override
    public void startCountDown(final TextView verificationCode) {

        // The button is disabled before the timer starts so it cannot be pressed again while the
        // countdown runs.
        verificationCode.setText(R.string.login_wait_sixth_second);
        verificationCode.setEnabled(false);
        // Runs for 60,000 ms with a tick every 1,000 ms; integer division in onTick floors the
        // time left, so 42,500 ms remaining shows as 42s.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                view.onCountdownTick();
                verificationCode.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                view.onCountdownFinish();
                // On finish the label text and enabled state return to what they were before
                // startCountDown.
                verificationCode.setText(R.string.get_verification_code);
                verificationCode.setEnabled(true);
            }
        };
        timer.start();
    }

    @Override
    public void cancelCountDown(TextView verificationCode) {
        // The view and label are reset even when no timer is running, so calling this without a
        // countdown still restores the button.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        view.onCountdownFinish();
        verificationCode.setText(R.string.get_verification_code);
        verificationCode.setEnabled(true);
    }

}
