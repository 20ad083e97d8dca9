/*
 * Supplies time-limited discounts to the sync framework by loading the full list through TldTask
 * in one request and wrapping it as a data set. reset is a no-op and needsSync always returns
 * true.
 */
package com.youzan.cashier.goods.common;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.TimeLimitedDisEntity;
import com.youzan.cashier.core.provider.sync.IDataSource;
import com.youzan.cashier.goods.common.service.TldTask;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class TimeLimitedDisDataSource implements IDataSource<TimeLimitedDisEntity> {
    @Override
    public void reset() {
        // no impl
    }

    @Override
    public boolean needsSync() {
        return true;
    }

    /**
     * Fetch data set from the remote source.
     * @return the fetched data set, null when nothing was received.
     */
    @NonNull
    @Override
    public Observable<DataSource<TimeLimitedDisEntity>> fetch() {
        return new TldTask().loadTimeLimitedDiscounts().
                map(new Func1<List<TimeLimitedDisEntity>, DataSource<TimeLimitedDisEntity>>() {
                    @Override
                    public DataSource<TimeLimitedDisEntity> call(List<TimeLimitedDisEntity> result) {
                        // A null response passes through as a null data set, while an empty list
                        // still yields a data set with no items.
                        if (null == result) {
                            return null;
                        }
                        DataSource<TimeLimitedDisEntity> ds = new DataSource<>();
                        // The whole list arrives in one response, so the set is never marked for
                        // another fetch.
                        ds.shouldResync = false;
                        ds.items = result;
                        return ds;
                    }
                });
    }

    @NonNull
    @Override
    public Class getType() {
        return TimeLimitedDisEntity.class;
    }
}
