/*
 * Types for a refund list. The view receives pages of return orders or plain orders, plus a flag
 * saying whether another page can be fetched. The presenter adds no methods.
 */
package com.youzan.cashier.core.presenter.returnOrder.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.ReturnOrder;

import java.util.List;

public interface IRefundListContract {

    interface IRefundListView extends IView {
        void showReturnOrders(List<ReturnOrder> orderList);

        void setHasMore(boolean hasMore);

        void showOrders(List<Order> orderList);
    }

    interface IRefundListPresenter extends IPresenter<IRefundListView> {
    }
}
