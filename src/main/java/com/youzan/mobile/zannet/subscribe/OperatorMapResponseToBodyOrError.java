/*
 * Converts each Retrofit response from upstream into its body for the downstream subscriber, or
 * into an HttpException built from the response message and status code when the response is not
 * successful. Completion and upstream errors pass straight through. One shared instance serves
 * every type argument; the unchecked cast allows this because the operator holds no state.
 */
package com.youzan.mobile.zannet.subscribe;

import com.youzan.mobile.zannet.exception.HttpException;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

final class OperatorMapResponseToBodyOrError<T> implements Observable.Operator<T, Response<T>> {

    private static final OperatorMapResponseToBodyOrError<Object> INSTANCE
            = new OperatorMapResponseToBodyOrError<>();

    static <R> OperatorMapResponseToBodyOrError<R> getInstance() {
//        noinspection unchecked
        return (OperatorMapResponseToBodyOrError<R>) INSTANCE;
    }

    @Override
    public Subscriber<? super Response<T>> call(final Subscriber<? super T> downstream) {
        // Passing downstream to the constructor makes this subscriber share downstream's
        // subscription list, so unsubscribing downstream also unsubscribes this one.
        return new Subscriber<Response<T>>(downstream) {

            @Override
            public void onNext(Response<T> response) {
                onResponse(response);
            }

            @Override
            public void onCompleted() {
                downstream.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                downstream.onError(e);
            }

            public void onResponse(Response<T> response) {
                // Success means an HTTP status from 200 to 299, so a 404 becomes an HttpException
                // with code 404.
                if (response.isSuccessful()) {
                    downstream.onNext(response.body());
                } else {
                    downstream.onError(new HttpException(response.message(), response.code()));
                }
            }
        };
    }
}
