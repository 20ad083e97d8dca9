package com.youzan.cashier.account.common.presenter;

import com.youzan.mobile.remote.response.ErrorResponseException;
import com.youzan.normandy.account.http.subscriber.CarmenProgressSubscriber;

     class GetVerificationCodePresenterClosure extends CarmenProgressSubscriber {
        GetVerificationCodePresenter presenter;

        protected GetVerificationCodePresenterClosure()
        {
            super(null);
        }

        @Override
        public void onResponseError(ErrorResponseException error)
        {
            super.onResponseError(error);
            if (presenter.view != null)
            {
                presenter.view.onError(error);
            }
        }

        public void onCodeSent(Boolean isSuccess)
        {
            if (presenter.view != null)
                presenter.view.startCountDown();
        }

        @Override
        public void onNext(Object obj)
        {
            onCodeSent((Boolean)obj);
        }
    }
