package com.youzan.mobile.zannet.transformer;

import com.google.gson.Gson;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.response.NetResponse;

import rx.Observable;
import rx.functions.Func1;

/**
 * 取出 NetResponse 中的 data；错误码转为 NetException
 */
public class NetTransformer<T> implements Observable.Transformer<NetResponse<T>, T> {

    static boolean isError(NetResponse<?> response) {
        if (response.response != null) {
            return response.response.code != 10000;
        }
        return response.code != 0;
    }

    static NetException toException(NetResponse<?> response) {
        NetException exception;
        if (response.response != null) {
            exception = new NetException(response.response.msg, response.response.code);
        } else {
            exception = new NetException(response.msg, response.code);
        }
        if (response.data != null) {
            exception.data = new Gson().toJson(response.data);
        }
        if (response.extData != null) {
            exception.extData = response.extData.toString();
        }
        return exception;
    }

    static <T> T unwrap(NetResponse<T> response) {
        if (response == null) {
            throw new NetException("服务器开了个小差", 1101);
        }
        if (isError(response)) {
            throw toException(response);
        }
        return response.data;
    }

    @Override
    public Observable<T> call(Observable<NetResponse<T>> observable) {
        return observable
                .map(new Func1<NetResponse<T>, T>() {
                    @Override
                    public T call(NetResponse<T> response) {
                        return unwrap(response);
                    }
                })
                .compose(new NetSchedulerTransformer<T>());
    }
}
