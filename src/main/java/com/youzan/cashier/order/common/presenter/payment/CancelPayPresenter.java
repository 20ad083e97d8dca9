/*
 * Queries the pay result for an order number and reports the returned boolean, together with the
 * caller's pay type, to the view. Errors go to a silent subscriber.
 */
package com.youzan.cashier.order.common.presenter.payment;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.response.SimpleBooleanResponse;
import com.youzan.cashier.core.http.task.PayTask;
import com.youzan.cashier.order.common.presenter.payment.interfaces.ICancelPayContract;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.subscriptions.CompositeSubscription;

public class CancelPayPresenter implements ICancelPayContract.ICancelPayPresenter {

    private ICancelPayContract.ICancelPayView view;

    private CompositeSubscription subscriptions = new CompositeSubscription();
    private PayTask payTask = new PayTask();

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void cancelPay(Order order, final int payType) {
        // A null order sends no request, and the view gets no callback.
        if (order != null) {
            subscriptions.add(payTask.queryPayResult(order.orderNo)
                .subscribe(new NetSilentSubscriber<SimpleBooleanResponse>() {
                    @Override
                    public void onNext(SimpleBooleanResponse response) {
                        // payType plays no part in the query; it is only echoed back alongside the
                        // result.
                        view.onCancelResult(response.result, payType);
                    }
                }));
        }
    }

    @Override
    public void attachView(@NonNull ICancelPayContract.ICancelPayView view) {
        this.view = view;
    }

}
