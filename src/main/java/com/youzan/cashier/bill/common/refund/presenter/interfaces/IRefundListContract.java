/*
 * Contract for a paged refund list: the presenter takes a RefundSearchFilter through searchRefunds
 * and further pages through loadNextPage, and pushes RefundOrder lists, a has-more flag or a
 * network error to the view.
 */
package com.youzan.cashier.bill.common.refund.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.RefundOrder;
import com.youzan.cashier.core.http.entity.RefundSearchFilter;

import java.util.List;

public interface IRefundListContract {

  interface IRefundListView extends IView {

    void showRefundOrders(List<RefundOrder> refundOrderList, boolean hasNext);

    void showHasMore(boolean hasMore);

    void showNetworkError();
  }

  interface IRefundListPresenter extends IPresenter<IRefundListView> {

    void searchRefunds(RefundSearchFilter filter);

    void loadNextPage();
  }
}
