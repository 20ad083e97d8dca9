package com.youzan.cashier.account.common.presenter;

import android.content.Context;

import com.youzan.mobile.remote.response.ErrorResponseException;
import com.youzan.normandy.account.http.subscriber.CarmenProgressSubscriber;

     class GetVerificationCodePresenterClosure extends CarmenProgressSubscriber {
        GetVerificationCodePresenter presenter;

        GetVerificationCodePresenterClosure(GetVerificationCodePresenter presenter, Context context)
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
        public void onNext(Object obj)
        {
            onCodeSent((Boolean)obj);
        }
    }
