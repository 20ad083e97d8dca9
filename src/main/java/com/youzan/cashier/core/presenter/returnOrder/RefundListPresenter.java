/*
 * Presenter for a refund list screen that keeps the view and a CompositeSubscription cleared by
 * detachView. Two nested subscribers handle paged responses, one for return orders and one for
 * orders. Each one decides from page, size and total whether another page exists, passes the list
 * to the view and ends the loading state. Both reach the view through a presenter field that must
 * be assigned before they receive events.
 */
package com.youzan.cashier.core.presenter.returnOrder;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.ReturnOrder;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.core.presenter.returnOrder.interfaces.IRefundListContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class RefundListPresenter implements IRefundListContract.IRefundListPresenter{


    ///////////////////////////////////////////////////////////////////////////
    // Rx相关
    ///////////////////////////////////////////////////////////////////////////
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    IRefundListContract.IRefundListView view;

    @Override
    public void attachView(@NonNull IRefundListContract.IRefundListView view) {
        this.view = view;
    }

    static class ShowReturnOrdersSubscriber
            extends NetProgressSubscriber<SimpleListResponse<ReturnOrder>>
    {

        protected ShowReturnOrdersSubscriber() {
            // Built with a null context; the presenter field is the only link to the view.
            super(null);
        }

        RefundListPresenter presenter;

        @Override
        public void onNext(SimpleListResponse<ReturnOrder> returnOrderSimpleListResponse)
        {
            // There are no more pages when size is zero or less, or when page times size reaches
            // total. Example: size 20 and total 45 give page 2 → 40 < 45, so more; page 3 → 60 ≥
            // 45, so none.
            if (returnOrderSimpleListResponse.size <= 0
                    || returnOrderSimpleListResponse.page * returnOrderSimpleListResponse.size >= returnOrderSimpleListResponse.total)
            {
                presenter.view.setHasMore(false);
            } else
            {
                presenter.view.setHasMore(true);
            }
            presenter.view.showReturnOrders(returnOrderSimpleListResponse.list);
            // Loading is turned off only after the list and the has-more flag are set.
            presenter.view.setLoading(false);

        }

        @Override
        public void onNetError(NetException e)
        {
            super.onNetError(e);
            // Errors also end the loading state, so the list does not stay stuck loading. The
            // has-more flag keeps its last value.
            presenter.view.setLoading(false);
        }
    }

    static class ShowOrdersSubscriber
            extends NetProgressSubscriber<SimpleListResponse<Order>>
    {

        protected ShowOrdersSubscriber() {
            super(null);
        }

        RefundListPresenter presenter;

        @Override
        public void onNext(SimpleListResponse<Order> orderSimpleListResponse)
        {
            // Same paging rule as the return-order subscriber: size 10, total 30, page 3 gives 30
            // ≥ 30, so no more.
            if (orderSimpleListResponse.size <= 0
                    || orderSimpleListResponse.page * orderSimpleListResponse.size >= orderSimpleListResponse.total)
            {
                presenter.view.setHasMore(false);
            } else
            {
                presenter.view.setHasMore(true);
            }
            presenter.view.showOrders(orderSimpleListResponse.list);
            presenter.view.setLoading(false);

        }

        @Override
        public void onNetError(NetException e)
        {
            super.onNetError(e);
            // Only the loading state changes on error; the shown orders are left as they were.
            presenter.view.setLoading(false);
        }
    }
}
