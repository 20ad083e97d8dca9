package com.youzan.cashier.account.common.presenter;

import android.app.Activity;

import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

 class VerificationCodePresenterClosure extends NetProgressSubscriber<Object> {
    VerificationCodePresenter presenter;

    protected VerificationCodePresenterClosure()
    {
        super(null);
    }

    @Override
    public void onNetError(NetException e)
    {
        super.onNetError(e);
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
