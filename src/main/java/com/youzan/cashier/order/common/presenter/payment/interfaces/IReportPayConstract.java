/*
 * Contract for reporting a payment: the presenter reports an order with its pay type and
 * outTradeNo, and the view hears either success or failure.
 */
package com.youzan.cashier.order.common.presenter.payment.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Order;

public interface IReportPayConstract {
    interface IReportPayPresenter extends IPresenter<IReportPayView> {
        void reportPay(Order order, int payType, String outTradeNo);
    }

    interface IReportPayView extends IView {
        void onReportSuccess();
        void onReportFailed();
    }
}
