/*
 * Supplies the query step for PayResultSubscribe: it fetches an order's pay status through PayTask
 * and hands the status or error to the polling callback. When a delay is given it waits first on
 * an Rx timer.
 */
package com.youzan.cashier.core.logic;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.OrderPayResult;
import com.youzan.cashier.core.http.task.PayTask;
import com.youzan.cashier.support.core.ICallback;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class RxOrderStatus extends PayResultSubscribe {

    private PayTask payTask = new PayTask();

    /**
     * The order number is stored as payId and used for every query.
     */
    public RxOrderStatus(String orderNo, long pollInterval) {
        super(orderNo, pollInterval);
    }

    @Override
    protected void queryPayResult(@NonNull final ICallback<Integer> callback, long delay) {
        // A zero or negative delay queries at once; the first poll always passes 0.
        if (delay > 0) {
            Observable.timer(delay, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    queryPayStatus(callback);
                }
            });
        } else {
            queryPayStatus(callback);
        }
    }

    /**
     * Each call makes one request, passing the result's status to onResult or the failure to
     * onError.
     */
    private void queryPayStatus(@NonNull final ICallback<Integer> callback) {
        payTask.queryOrderPayResult(payId).subscribe(new Action1<OrderPayResult>() {
            @Override
            public void call(OrderPayResult orderPayResult) {
                callback.onResult(orderPayResult.status);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                callback.onError(throwable);
            }
        });
    }
}
