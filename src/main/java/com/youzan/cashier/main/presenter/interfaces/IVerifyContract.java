package com.youzan.cashier.main.presenter.interfaces;

import com.youzan.cashier.base.IView;

/**
 * Verify a coupon or virtual-goods code: the view opens the verify page the server answers with
 */
public interface IVerifyContract {

    interface IVerifyView extends IView {
        void showVerifyError(String message);

        void showVerifyCode(String url);
    }

    interface IVerifyPresenter {
        void attachView(IVerifyView view);

        void unsubscribe();
    }
}
