/*
 * Submits a refund for the selected order items and routes the result to the view. submitRefund
 * hands the selection to RefundOrderTask and subscribes with a progress subscriber built from the
 * view's context. A successful response is shown as a refund result, and a network error resets
 * the view's refund state. Subscriptions are collected so that detachView can cancel any that are
 * still pending.
 */
package com.youzan.cashier.bill.common.refund.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.bill.common.refund.presenter.interfaces.IOrderRefundContract;
import com.youzan.cashier.bill.common.service.RefundOrderTask;
import com.youzan.cashier.core.http.entity.RefundOrderSelectInfo;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class OrderRefundPresenter implements IOrderRefundContract.IOrderRefundPresenter {

    private IOrderRefundContract.IOrderRefundView view;

    private CompositeSubscription subscriptions = new CompositeSubscription();
    private RefundOrderTask refundOrderTask = new RefundOrderTask();

    @Override
    public void detachView() {
        subscriptions.clear();
        refundOrderTask = null;
    }

    @Override
    public void attachView(@NonNull IOrderRefundContract.IOrderRefundView view) {
        this.view = view;

    }

    /**
     * attachView must run first, because view.getContext() is read at subscribe time to build the
     * progress subscriber.
     */
    public void submitRefund(RefundOrderSelectInfo selectInfo) {

        subscriptions.add(refundOrderTask.submitRefund(selectInfo)
                .subscribe(new NetProgressSubscriber<ReturnCashEntity>(view.getContext()) {
                    @Override
                    public void onNext(ReturnCashEntity returnCash) {
                            view.showRefundResult(returnCash);
                    }

                    @Override
                    public void onNetError(NetException error) {
                        // The base class handles the standard error display first; only after that
                        // is the view told to reset its refund state.
                        super.onNetError(error);
                        view.onRefundReset();
                    }
                }));
    }

}
