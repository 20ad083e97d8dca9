/*
 * Pages through stored PayInfo rows 100 at a time, asks the order sync service for the sync
 * results of their source order numbers and passes on only the finished ones. pageIndex advances
 * only after a page yields finished results, and reset sets it back to zero. needsSync returns
 * false, unlike OfflineOrderDataSource.
 */
package com.youzan.cashier.bill.common.service;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.SaleOrderSyncResultItem;
import com.youzan.cashier.core.provider.OrderCache;
import com.youzan.cashier.core.provider.sync.IDataSource;
import com.youzan.cashier.core.provider.table.PayInfo;
import com.youzan.cashier.support.utils.RxUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class OrderSyncDataSource implements IDataSource<SaleOrderSyncResultItem> {
    private static final int PAGE_SIZE = 100;

    private int pageIndex;

    @NonNull
    @Override
    public Observable<DataSource<SaleOrderSyncResultItem>> fetch() {
        final List<String> orderNos = new ArrayList<>();
        // The page is read synchronously on the calling thread, before any Observable is
        // subscribed; a failure there is returned as an error Observable rather than thrown.
        try {
            List<PayInfo> payInfos = OrderCache.buildPayInfoQuery(true)
                    .offset(pageIndex * PAGE_SIZE)
                    .limit(PAGE_SIZE)
                    .list();
            if (payInfos != null) {
                for (PayInfo payInfo : payInfos) {
                    orderNos.add(payInfo.getSourceOrderNo());
                }
            }
        } catch (Exception err) {
            return Observable.error(err);
        }

        Observable<DataSource<SaleOrderSyncResultItem>> result;
        if (orderNos.isEmpty()) {
            // When no rows are left, the result is a single null DataSource passed through
            // RxUtil.SchedulerTransformer.
            result = Observable.just((DataSource<SaleOrderSyncResultItem>) null)
                    .compose(new RxUtil.SchedulerTransformer<DataSource<SaleOrderSyncResultItem>>());
        } else {
            result = new OrderSyncTask().querySyncResults(orderNos)
                    .map(new Func1<List<SaleOrderSyncResultItem>, DataSource<SaleOrderSyncResultItem>>() {
                        @Override
                        public DataSource<SaleOrderSyncResultItem> call(List<SaleOrderSyncResultItem> items) {
                            DataSource<SaleOrderSyncResultItem> dataSource = null;

                            if (items != null) {
                                List<SaleOrderSyncResultItem> finishedItems = null;
                                for (SaleOrderSyncResultItem item : items) {
                                    if (item.finished) {
                                        if (finishedItems == null) {
                                            finishedItems = new ArrayList<>();
                                        }
                                        finishedItems.add(item);
                                    }
                                }

                                // If the page has results but none are finished, the DataSource
                                // stays null and pageIndex does not move, so the next fetch asks
                                // for the same page again.
                                if (finishedItems != null) {
                                    dataSource = new DataSource<>();
                                    dataSource.items = finishedItems;
                                    // The count is compared against rows read, not finished items:
                                    // with 150 rows, page 0 reads 100 and 150 > 0 + 100 asks for
                                    // more, while page 1 reads 50 and 150 > 100 + 50 does not.
                                    dataSource.shouldResync = OrderCache.buildPayInfoQuery(true).count()
                                            > pageIndex * PAGE_SIZE + orderNos.size();
                                    ++pageIndex;
                                }
                            }

                            return dataSource;
                        }
                    });
        }
        return result;
    }

    @NonNull
    @Override
    public Class getType() {
        return SaleOrderSyncResultItem.class;
    }

    @Override
    public void reset() {
        pageIndex = 0;
    }

    @Override
    public boolean needsSync() {
        return false;
    }
}
