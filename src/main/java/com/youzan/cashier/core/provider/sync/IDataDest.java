/*
 * Receives a fetched batch for one type, stores it, then hears whether storing succeeded.
 */
package com.youzan.cashier.core.provider.sync;

import android.support.annotation.NonNull;

import java.util.List;

import rx.Observable;

public interface IDataDest<T> extends ITypeNav {

    @NonNull Observable<Boolean> persist(List<T> items);

    void onSynced(boolean success);

}
