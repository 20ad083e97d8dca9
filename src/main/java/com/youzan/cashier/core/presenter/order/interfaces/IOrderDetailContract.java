/*
 * Pairs a view that shows an order, a loading state, messages and an order status with a presenter
 * that loads, refreshes, cancels, marks as printed or changes the status of an order, each
 * identified by its order number.
 */
package com.youzan.cashier.core.presenter.order.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Order;

/**
 * 订单详情的Contract接口定义
 */

public interface IOrderDetailContract {

	interface IOrderDetailView extends IView {

		void showOrderDetail(Order order);

		void showLoading();

		void hideLoading();

		void showMessage(String msg);

		void showStatus(String msg, int orderSatus);

	}

	interface IOrderDetailPresenter extends IPresenter<IOrderDetailView> {

		void loadOrderDetail(String orderNo);

		void changeOrderStatus(String orderNo, int orderStatus);

		void setPrinted(String orderNo, boolean printed);

		void cancelOrder(String orderNo);

		void refreshOrder(String orderNo);
	}

}
