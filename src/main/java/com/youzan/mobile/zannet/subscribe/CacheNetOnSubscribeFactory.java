/*
 * Builds the OnSubscribe combining a cache observable, a network observable and a store action,
 * delegating to SyncOnSubscribe.
 */
package com.youzan.mobile.zannet.subscribe;

import rx.Observable;
import rx.functions.Action1;

public class CacheNetOnSubscribeFactory {
    <T> Observable.OnSubscribe<T> create(Observable<T> cacheObservable, Observable<T> networkObservable, Action1<T> storeAction) {
        return new SyncOnSubscribe<>(cacheObservable, networkObservable, storeAction);
    }
}
