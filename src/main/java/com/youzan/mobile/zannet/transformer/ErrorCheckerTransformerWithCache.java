package com.youzan.mobile.zannet.transformer;

import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import rx.Observable;
import rx.functions.Func1;

/**
 * 网络返回的 NetResponse 带错误码时抛出 NetException（不再回退到缓存）
 */
public class ErrorCheckerTransformerWithCache<T> implements Observable.Transformer<T, T> {

    @Override
    public Observable<T> call(Observable<T> observable) {
        return observable.map(new Func1<T, T>() {
            @Override
            public T call(T t) {
                if (t instanceof NetCacheResponse) {
                    Object data = ((NetCacheResponse) t).data;
                    if (data instanceof NetResponse && NetTransformer.isError((NetResponse) data)) {
                        throw NetTransformer.toException((NetResponse) data);
                    }
                }
                return t;
            }
        });
    }
}
