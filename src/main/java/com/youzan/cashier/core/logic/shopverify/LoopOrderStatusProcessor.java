/*
 * Polls an order's pay result until the server reports it as complete or failed, then tells the
 * listener once. pollOrderStatus sends one query. A pending result or a network error calls
 * scheduleNextPoll, which waits two seconds and calls pollOrderStatus again, so the two methods
 * form a loop with no retry limit. Every query and timer subscription is added to one
 * CompositeSubscription.
 */
package com.youzan.cashier.core.logic.shopverify;

import android.content.Context;
import android.text.TextUtils;

import com.youzan.cashier.core.http.entity.OrderPayResult;
import com.youzan.cashier.core.http.task.PayTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;
import com.youzan.mobile.zannet.transformer.NetSchedulerTransformer;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Find order status with polling
 */
public class LoopOrderStatusProcessor {
    /**
     * Read at each terminal result; when it is null, the success or failure is dropped without
     * notice.
     */
    private CheckOrderStatusListener listener;
    /**
     * Collects each query and timer subscription of the loop, so unsubscribing it stops the
     * polling; entries are never removed here.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Lazy-holder singleton: the instance is created when SingletonHolder is first loaded.
     */
    private static class SingletonHolder {
        private static final LoopOrderStatusProcessor instance = new LoopOrderStatusProcessor();
    }

    public interface CheckOrderStatusListener {
        void onPaySuccess();

        void onPayFailed();
    }

    private void pollOrderStatus(final String orderId, final Context context) {
        // An empty or null orderId, or a null context, ends the loop without any listener
        // callback.
        if (!TextUtils.isEmpty(orderId)
                && context != null) {
            subscriptions.add(new PayTask().queryOrderPayResult(orderId)
                    .subscribe(new NetAlertSubscriber<OrderPayResult>(context) {
                        @Override
                        public void onNext(OrderPayResult result) {
                            if (result.isStatusComplete()) {//支付成功
                                if (LoopOrderStatusProcessor.this.listener != null) {
                                    LoopOrderStatusProcessor.this.listener.onPaySuccess();
                                }
                            } else if (result.isStatusFail()) {//支付失败
                                if (LoopOrderStatusProcessor.this.listener != null) {
                                    LoopOrderStatusProcessor.this.listener.onPayFailed();
                                }
                            } else {
                                // Any status that is neither complete nor failed counts as pending
                                // and is polled again.
                                scheduleNextPoll(orderId, context);
                            }
                        }

                        @Override
                        public void onNetError(NetException error) {
                            // Keeps the base error handling, then retries, so network failures are
                            // retried every two seconds with no limit.
                            super.onNetError(error);
                            scheduleNextPoll(orderId, context);
                        }
                    }));
        }
    }

    private void scheduleNextPoll(final String orderId, final Context context) {
        // Example: a pending order queried at t=0 is queried again about two seconds after that
        // response arrives.
        subscriptions.add(Observable.timer(2, TimeUnit.SECONDS)
                .compose(new NetSchedulerTransformer<Long>())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        pollOrderStatus(orderId, context);
                    }
                }));
    }
}
