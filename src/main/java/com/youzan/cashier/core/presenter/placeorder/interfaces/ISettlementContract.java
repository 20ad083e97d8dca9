/*
 * Declares the callbacks a settlement view must handle, plus a presenter type that adds nothing to
 * the base contract.
 */
package com.youzan.cashier.core.presenter.placeorder.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.provider.table.ServiceSubscription;

public interface ISettlementContract {
    interface ISettlementView extends IView {
        void showOrderSettled(Order order);

        void showServiceSubscription(ServiceSubscription serviceSubscription);

        void showErrorMessage(String errorMessage);

        /**
         * Called when an order with a restricted discount is settled while the network is
         * unavailable.
         */
        void showDiscountUnavailable();
    }

    interface ISettlementPresenter extends IPresenter<ISettlementView> {
    }
}
