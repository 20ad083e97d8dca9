package com.youzan.cashier.core.presenter.payment.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.QrCode;

public interface IPayContract {

    interface IPayView extends IView {

        void showLoading();

        void hideLoading();

        void showError();

        void showPayStatus(int timeout);

        void showQrCode(QrCode qrCode);
    }

    interface IPayPresenter extends IPresenter<IPayView> {

        void queryPayStatus(String tradeNo);

        void requestQrCode(String tradeNo, long payCharge, int type);
    }
}
