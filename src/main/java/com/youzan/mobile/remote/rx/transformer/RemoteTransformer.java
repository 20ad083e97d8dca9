/*
 * Composes the standard remote pipeline: subscribe on the IO scheduler, deliver on the main
 * thread, then unwrap and error-check the body. The check comes after observeOn, so the unwrap,
 * the throw and any login broadcast run on the main thread.
 */
package com.youzan.mobile.remote.rx.transformer;

import android.content.Context;

import com.youzan.mobile.remote.response.BaseResponse;

import retrofit2.Response;

import rx.Observable;

public class RemoteTransformer<R extends BaseResponse> implements Observable.Transformer<Response<R>, R> {

    private Context context;

    public RemoteTransformer(Context context) {
        this.context = context;
    }

    @Override
    public Observable<R> call(Observable<Response<R>> responseObservable) {
        return responseObservable.compose(new SchedulerTransformer<Response<R>>())
                .compose(new ErrorCheckerTransformer<Response<R>, R>(context));
    }
}
