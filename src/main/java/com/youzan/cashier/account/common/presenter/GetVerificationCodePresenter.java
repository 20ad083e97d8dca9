/*
 * Drives the send-code step for verification screens: sendVerificationCode asks LogActionTask for
 * a code and hands the result to the attached view's onVerificationCodeSent or onSendCodeFailed.
 * startCountDown and stopCountDown lock a resend button for up to sixty seconds and then restore
 * it. attachView must run before sending, because the request subscriber is built from the view's
 * context. detachView unsubscribes pending requests in the shared subscriptions set, which
 * VerificationCodePresenter also uses, and cancels any running countdown so no tick reaches the
 * button of a view that is gone.
 */
package com.youzan.cashier.account.common.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.youzan.cashier.account.R;
import com.youzan.cashier.account.common.presenter.interfaces.IGetVeriCodePresenter;
import com.youzan.cashier.account.common.presenter.interfaces.IGetVerificationCodeView;
import com.youzan.cashier.account.common.service.LogActionTask;
import com.youzan.cashier.base.IView;
import com.youzan.mobile.remote.response.ErrorResponseException;
import com.youzan.normandy.account.http.subscriber.CarmenProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public abstract class GetVerificationCodePresenter<T extends IView> implements IGetVeriCodePresenter<T> {
    private static final String TAG = GetVerificationCodePresenter.class.getSimpleName();

    /**
     * SendCodeSubscriber checks this for null before each callback.
     */
    public IGetVerificationCodeView view;

    protected CompositeSubscription subscriptions = new CompositeSubscription();

    protected LogActionTask logAction = new LogActionTask();

    /**
     * Null until startCountDown runs, and null again after stopCountDown.
     */
    private ResendCountDownTimer countDown;

    @Override
    public void detachView() {
        subscriptions.clear();
        if (countDown != null) {
            countDown.cancel();
        }
    }

    /** The button shows the seconds left until a new code may be asked for. */
    public void startCountDown(TextView button) {
        button.setEnabled(false);
        countDown = new ResendCountDownTimer(this, button);
        countDown.start();
    }

    public void stopCountDown(TextView button) {
        if (countDown != null) {
            // CountDownTimer.cancel does not call onFinish, so it is called here to restore the
            // button's text, background and enabled state at once; nulling the field makes a
            // second call a no-op.
            countDown.cancel();
            countDown.onFinish();
            countDown = null;
        }
    }

    public void sendVerificationCode(String mobile) {
        subscriptions.add(logAction.sendVerificationCode(mobile)
                .subscribe(new SendCodeSubscriber(this, view.getContext())));
    }

    @Override
    public void attachView(@NonNull T view) {
        // Throws ClassCastException unless the view also implements IGetVerificationCodeView.
        this.view = (IGetVerificationCodeView) view;
    }

    static class SendCodeSubscriber extends CarmenProgressSubscriber {
        GetVerificationCodePresenter presenter;

        SendCodeSubscriber(GetVerificationCodePresenter presenter, Context context)
        {
            super(context);
            this.presenter = presenter;
        }

        @Override
        public void onResponseError(ErrorResponseException error)
        {
            super.onResponseError(error);
            if (presenter.view != null)
            {
                presenter.view.onSendCodeFailed(error);
            }
        }

        public void onCodeSent(Boolean isSuccess)
        {
            if (presenter.view != null)
                presenter.view.onVerificationCodeSent();
        }

        @Override
        public void onNext(Object result)
        {
            // The Boolean is not inspected, so any emitted item reports the code as sent.
            onCodeSent((Boolean)result);
        }
    }

    static class ResendCountDownTimer extends CountDownTimer {
        TextView button;
        GetVerificationCodePresenter presenter;

        ResendCountDownTimer(GetVerificationCodePresenter presenter, TextView button)
        {
            // Runs for 60000 ms and ticks every 1000 ms.
            super(60000L, 1000L);
            this.presenter = presenter;
            this.button = button;
        }

        @Override
        public void onFinish()
        {
            button.setText(R.string.get_verification_code);
            button.setBackgroundResource(R.drawable.button_positive_bg);
            button.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            // Integer division drops the fraction, so 42500 ms left shows as 42s.
            button.setText(millisUntilFinished / 1000L + "s");
        }
    }
}
