/*
 * Loads refund orders page by page for a search filter and flattens the date groups returned by
 * the server into one list for the view. searchRefunds stores the filter and restarts at page 1.
 * loadNextPage advances the page and reuses the stored filter. Both go through loadOrders, which
 * reports whether more pages exist, delivers the flattened orders, and turns the loading indicator
 * off on both success and failure.
 */
package com.youzan.cashier.bill.common.refund.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.bill.common.refund.presenter.interfaces.IRefundListContract;
import com.youzan.cashier.bill.common.service.RefundOrderTask;
import com.youzan.cashier.core.http.entity.RefundOrder;
import com.youzan.cashier.core.http.entity.RefundOrderGroup;
import com.youzan.cashier.core.http.entity.RefundSearchFilter;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class RefundListPresenter implements IRefundListContract.IRefundListPresenter {
    private IRefundListContract.IRefundListView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * One-based page number, shared by the request and by the first-page flag passed to the view.
     */
    private int pageIndex = 1;
    /**
     * Stays null until searchRefunds has run once.
     */
    private RefundSearchFilter filter;

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IRefundListContract.IRefundListView view) {
        this.view = view;
    }

    @Override
    public void searchRefunds(RefundSearchFilter refundSearchFilter) {
        this.filter = refundSearchFilter;
        // A new search always starts again at page 1 so its results are not appended to those of
        // the previous filter.
        pageIndex = 1;

        loadOrders();
    }

    public void loadOrders() {
        subscriptions.add(new RefundOrderTask().queryRefundOrders(filter, pageIndex)
                .subscribe(new NetAlertSubscriber<SimpleListResponse<RefundOrderGroup>>(view.getContext()) {
                    @Override
                    public void onNext(SimpleListResponse<RefundOrderGroup> response) {
                        // With total=45 and size=20, page 2 gives 45 > 40, so more pages exist;
                        // page 3 gives 45 > 60, which is false.
                        boolean hasMore = response.total > response.page * response.size;
                        view.showHasMore(hasMore);
                        List<RefundOrder> refundOrders = new ArrayList<>();
                        // A null list still produces an empty page, so the view is updated and the
                        // loading indicator is cleared.
                        if (response.list != null) {
                            for (int i = 0; i < response.list.size(); i++) {
                                RefundOrderGroup refundOrderGroup = response.list.get(i);
                                for (int j = 0; j < refundOrderGroup.saleOrders.size(); j++) {
                                    // Each order is stamped with its group's date before
                                    // flattening, so the grouping survives in the flat list.
                                    refundOrderGroup.saleOrders.get(j).mGroupTime = refundOrderGroup.date;
                                    refundOrders.add(refundOrderGroup.saleOrders.get(j));
                                }
                            }
                        }
                        // The second argument is true only for the first page.
                        view.showRefundOrders(refundOrders, pageIndex == 1);
                        view.showLoading(false);
                    }

                    @Override
                    public void onNetError(NetException exception) {
                        super.onNetError(exception);
                        // Rolls back the increment made by loadNextPage, so the next call asks for
                        // the same failed page again; page 1 is never decremented.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        view.showNetworkError();
                        view.showLoading(false);
                    }
                }));
    }

    @Override
    public void loadNextPage() {
        // The increment happens before the request, and onNetError undoes it if the request fails.
        pageIndex++;
        loadOrders();
    }
}
