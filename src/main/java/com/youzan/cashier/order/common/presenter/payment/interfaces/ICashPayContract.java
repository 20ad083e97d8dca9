/*
 * Contract for cash payment: the presenter takes the order plus two long amounts, remittance and
 * totalVipPriceLong, and the view is told once the cash is paid.
 */
package com.youzan.cashier.order.common.presenter.payment.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Order;

public interface ICashPayContract {
    interface ICashPayPresenter extends IPresenter<ICashPayView> {
        void pay(Order order, long remittance, long totalVipPriceLong);
    }

    interface ICashPayView extends IView {
        void onCashPaid();
    }
}
