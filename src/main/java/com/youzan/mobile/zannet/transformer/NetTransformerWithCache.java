package com.youzan.mobile.zannet.transformer;

import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import rx.Observable;
import rx.functions.Func1;

/**
 * 先发缓存的数据，再发网络的数据；错误码转为 NetException
 */
public class NetTransformerWithCache<T> implements Observable.Transformer<NetCacheResponse<NetResponse<T>>, T> {

    @Override
    public Observable<T> call(Observable<NetCacheResponse<NetResponse<T>>> observable) {
        return observable
                .map(new Func1<NetCacheResponse<NetResponse<T>>, T>() {
                    @Override
                    public T call(NetCacheResponse<NetResponse<T>> cacheResponse) {
                        return NetTransformer.unwrap(cacheResponse.data);
                    }
                })
                .compose(new NetSchedulerTransformer<T>());
    }
}
