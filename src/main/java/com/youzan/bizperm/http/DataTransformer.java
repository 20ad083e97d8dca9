/*
 * Unwraps each BaseResponse emission to the data inside its response part, so subscribers receive
 * R directly.
 */
package com.youzan.bizperm.http;

import com.youzan.bizperm.http.entity.BaseResponse;

import rx.Observable;
import rx.functions.Func1;

public class DataTransformer<T extends BaseResponse<R>, R> implements Observable.Transformer<T, R> {
    @Override
    public Observable<R> call(Observable<T> tObservable) {
        return tObservable.map(new Func1<T, R>() {
            @Override
            public R call(T t) {
                // A missing response part emits null instead of throwing.
                if (t.getResponse() != null) {
                    return t.getResponse().getData();
                }
                return null;
            }
        });
    }
}
