/*
 * Supplies batches for one type; each fetched batch carries its items and whether another fetch
 * should follow.
 */
package com.youzan.cashier.core.provider.sync;

import android.support.annotation.NonNull;

import java.util.List;

import rx.Observable;

public interface IDataSource<T> extends ITypeNav {

    void reset();

    boolean needsSync();

    @NonNull Observable<DataSource<T>> fetch();

    class DataSource<T> {
        public List<T> items;
        public boolean shouldResync;
    }
}
