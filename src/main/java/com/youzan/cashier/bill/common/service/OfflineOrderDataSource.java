/*
 * Supplies stored PayInfo rows to the sync framework in pages of 100, advancing an internal page
 * counter on each non-empty fetch until reset sets it back to zero.
 */
package com.youzan.cashier.bill.common.service;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.provider.OrderCache;
import com.youzan.cashier.core.provider.sync.IDataSource;
import com.youzan.cashier.core.provider.table.PayInfo;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class OfflineOrderDataSource implements IDataSource<PayInfo> {
    private static final int PAGE_SIZE = 100;
    private int offset;

    @NonNull
    @Override
    public Observable<DataSource<PayInfo>> fetch() {
        // Reads the page starting at offset*100 with no code list; an empty page yields a null
        // DataSource and leaves offset unchanged.
        return OrderCache
                .queryPayInfosByCodes(true, offset * PAGE_SIZE, PAGE_SIZE, null)
                .map(new Func1<List<PayInfo>, DataSource<PayInfo>>() {
                    @Override
                    public DataSource<PayInfo> call(List<PayInfo> payInfos) {
                        DataSource<PayInfo> dataSource = null;
                        if (payInfos != null && !payInfos.isEmpty()) {
                            dataSource = new DataSource<>();
                            dataSource.items = payInfos;
                            // shouldResync stays true while rows remain past this page: with 250
                            // rows, page 0 returns 100 and 250 > 0 + 100 asks for another fetch,
                            // while page 2 returns 50 and 250 > 200 + 50 is false.
                            dataSource.shouldResync = OrderCache.buildPayInfoQuery(true).count()
                                    > offset * PAGE_SIZE + payInfos.size();
                            ++offset;
                        }
                        return dataSource;
                    }
                });
    }

    @NonNull
    @Override
    public Class getType() {
        return PayInfo.class;
    }

    @Override
    public void reset() {
        offset = 0;
    }

    @Override
    public boolean needsSync() {
        return true;
    }
}
