/*
 * Adds the code check to the shared send-code presenter. attachView stores the view twice: as the
 * base view for the inherited send-code path, and as codeView for the calls here.
 * checkVerificationCode shows loading and asks LogActionTask whether the code matches the phone.
 * It then either lets the view continue, or clears the entry and shows a toast; the result and a
 * response error both hide loading. SendCodeWhileShownSubscriber forwards send-code results only
 * while the view's activity is not finishing.
 */
package com.youzan.cashier.account.common.presenter;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.youzan.cashier.account.R;
import com.youzan.cashier.account.common.presenter.interfaces.IVerificationCodeContract;
import com.youzan.cashier.account.common.service.LogActionTask;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.mobile.remote.response.ErrorResponseException;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;
import com.youzan.normandy.account.http.subscriber.CarmenProgressSubscriber;

public class VerificationCodePresenter extends GetVerificationCodePresenter<IVerificationCodeContract.IVerificationCodeView> implements IVerificationCodeContract.IVerificationCodePresenter {

    IVerificationCodeContract.IVerificationCodeView codeView;

    /**
     * A separate instance from the inherited logAction; the code check runs on this one.
     */
    private LogActionTask logTask= new LogActionTask();

    @Override
    public void attachView(@NonNull IVerificationCodeContract.IVerificationCodeView view) {
        super.attachView(view);
        this.codeView = view;
    }

    /** A right code lets the view go on; a wrong one is cleared for another try. */
    public void checkVerificationCode(String mobile, String code) {
        codeView.showLoading();
        subscriptions.add(logTask.checkVerificationCode(mobile, code)
                .subscribe(new CarmenProgressSubscriber<Boolean>(codeView.getContext()) {
                    @Override
                    public void onNext(Boolean passed) {
                        codeView.hideLoading();
                        if (passed) {
                            codeView.onVerifySuccess();
                        } else {
                            codeView.clearVerificationCode();
                            ToastUtil.show(R.string.login_verification_code_error);
                        }
                    }

                    @Override
                    public void onResponseError(ErrorResponseException e) {
                        // The base handling runs first, then loading is hidden.
                        super.onResponseError(e);
                        codeView.hideLoading();
                    }
                }));
    }

    static class SendCodeWhileShownSubscriber extends NetProgressSubscriber<Object> {
        VerificationCodePresenter presenter;

        protected SendCodeWhileShownSubscriber()
        {
            super(null);
        }

        @Override
        public void onNetError(NetException e)
        {
            super.onNetError(e);
            // The view's context must be an Activity, or this cast throws ClassCastException.
            if (!((Activity)presenter.codeView.getContext()).isFinishing())
                presenter.codeView.onSendCodeFailed(e);
        }

        @Override
        public void onNext(Object t)
        {
            if (!((Activity)presenter.codeView.getContext()).isFinishing())
                presenter.codeView.onVerificationCodeSent();
        }
    }
}
