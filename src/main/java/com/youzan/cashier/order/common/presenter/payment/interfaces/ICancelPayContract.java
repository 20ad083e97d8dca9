/*
 * Contract for cancelling a payment: the presenter cancels an order's payment of a given pay type,
 * and the view receives a reverse flag and a new status.
 */
package com.youzan.cashier.order.common.presenter.payment.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Order;

public interface ICancelPayContract {
    interface ICancelPayPresenter extends IPresenter<ICancelPayView> {
        void cancelPay(Order order, int payType);
    }

    interface ICancelPayView extends IView {
        void onCancelResult(boolean reverse, int NewStatus);
    }
}
