/*
 * Contract for the refund detail screen. The presenter loads a return order by number and a refund
 * cash record by type and number. The view shows each result, with a separate error callback for
 * each load.
 */
package com.youzan.cashier.core.presenter.returnOrder.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.cashier.core.http.entity.ReturnOrder;

public interface IRefundDetailContract {

    interface IRefundDetailView extends IView {
        void showReturnOrder(ReturnOrder returnOrder);

        void showOrder(Order order);

        void showRefundCash(ReturnCashEntity returnCashEntity);

        void showOrderError();

        void showBillError();
    }

    interface IRefundDetailPresenter extends IPresenter<IRefundDetailView> {
        void loadOrder(String orderNo);

        void loadBill(int type, String returnNo);
    }
}
