/*
 * Queries the status of a value-card recharge order, optionally after a delay, and passes the
 * resulting status code to a callback. queryPayResult overrides the base class hook and takes a
 * delay in milliseconds: a positive delay starts a one-shot RxJava timer that runs the query when
 * it fires, and any other value runs the query at once. queryRechargeStatus sends the inherited
 * payId to the recharge task and reports the status through onResult, or the error through
 * onError.
 */
package com.youzan.cashier.core.logic;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.RechargeStatus;
import com.youzan.cashier.core.http.task.ValueCardRechargeTask;
import com.youzan.cashier.support.core.ICallback;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

/**
 * 查询储值卡充值状态，可延时后再查询
 */
public class RxRechargeStatus extends PayResultSubscribe {

    /**
     * One task instance is reused for every query this object makes.
     */
    private ValueCardRechargeTask rechargeTask = new ValueCardRechargeTask();

    public RxRechargeStatus(String rechargeOrderNo, long pollInterval) {
        super(rechargeOrderNo, pollInterval);
    }

    @Override
    protected void queryPayResult(@NonNull final ICallback<Integer> callback, long interval) {
        // Example: an interval of 3000 runs the query once, about three seconds later; 0 or a
        // negative value queries immediately.
        if (interval > 0) {
            Observable
                    .timer(interval, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            queryRechargeStatus(callback);
                        }
                    });
        } else {
            queryRechargeStatus(callback);
        }
    }

    private void queryRechargeStatus(final ICallback<Integer> callback) {
        rechargeTask.queryRechargeStatus(payId)
                .subscribe(new Action1<RechargeStatus>() {
                    @Override
                    public void call(RechargeStatus result) {
                        // Only the status code is passed on; the other fields of RechargeStatus
                        // are dropped.
                        callback.onResult(result.rechargeStatus);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        callback.onError(error);
                    }
                });
    }

}
