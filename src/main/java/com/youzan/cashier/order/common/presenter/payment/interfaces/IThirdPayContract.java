/*
 * Contract for third-party payment used by ThirdPayPresenter: the presenter pays an order by pay
 * type and code, and the view shows a QR code, success, a retry dialog, a timeout or a failed
 * request.
 */
package com.youzan.cashier.order.common.presenter.payment.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.QrCode;

public interface IThirdPayContract {
    interface IThirdPayPresenter extends IPresenter<IThirdPayView> {

        void pay(Order order, int payType, String authCode);
    }

    interface IThirdPayView extends IView {
        void showQrCode(QrCode qrCode);

        void showPaySuccess();

        void showRetryDialog();

        void showPayTimeout(int timeout);

        void onRequestFailed();

    }
}
