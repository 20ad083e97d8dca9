/*
 * Reports a third-party payment for an order. reportPay sends the order number, its rounded amount
 * in fen, the payment number and the pay type through PayTask. It then tells the view the report
 * succeeded, or that it failed with a network error.
 */
package com.youzan.cashier.order.common.presenter.payment;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.PayResult;
import com.youzan.cashier.core.http.task.PayTask;
import com.youzan.cashier.order.common.presenter.payment.interfaces.IReportPayConstract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class ReportPayPresenter implements IReportPayConstract.IReportPayPresenter {

    private IReportPayConstract.IReportPayView view;
    private PayTask payTask;
    private CompositeSubscription subscriptions;

    public ReportPayPresenter() {
        this.payTask = new PayTask();
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        // After detach this presenter cannot report again: unsubscribe closes the composite, so
        // later additions are cancelled at once, and the nulled payTask would throw on use.
        subscriptions.unsubscribe();
        payTask = null;
    }

    @Override
    public void attachView(@NonNull IReportPayConstract.IReportPayView view) {
        this.view = view;
    }

    @Override
    public void reportPay(Order order, int payType, String payNumber) {
        // The amount comes from getRoundedToByFen; the payment number and type come from the
        // caller unchanged.
        subscriptions.add(payTask.reportThirdPay2(order.orderNo, order.getRoundedToByFen(),
            payNumber, payType)
            .subscribe(new NetProgressSubscriber<PayResult>(view.getContext()) {
                @Override
                public void onNext(PayResult payResult) {
                    view.onReportSuccess();
                }

                @Override
                public void onNetError(NetException e) {
                    super.onNetError(e);
                    view.onReportFailed();
                }
            }));
    }
}
