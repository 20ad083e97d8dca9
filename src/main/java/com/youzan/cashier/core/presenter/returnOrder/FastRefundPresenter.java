/*
 * Presenter for a one-step refund. attachView stores the view, and refund sends the order number,
 * bundle, reason and remark through RefundTask, then passes the returned ReturnCashEntity or the
 * network error to that view. Each request goes into one CompositeSubscription, and detachView
 * clears it. attachView must run before refund, because refund reads view.getContext() when it
 * builds the subscriber.
 */
package com.youzan.cashier.core.presenter.returnOrder;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.cashier.core.http.task.RefundTask;
import com.youzan.cashier.core.presenter.returnOrder.interfaces.IFastRefundContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class FastRefundPresenter implements IFastRefundContract.IFastRefundPresenter{


    ///////////////////////////////////////////////////////////////////////////
    // Rx相关
    ///////////////////////////////////////////////////////////////////////////
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void detachView() {
        // clear() unsubscribes pending requests but leaves the composite usable, so the presenter
        // can be attached and used again.
        subscriptions.clear();
    }

    IFastRefundContract.IFastRefundView view;

    @Override
    public void refund(long orderNo, int bundle, int reason, String remark) {
        subscriptions.add(new RefundTask().refundOrder(orderNo,bundle,reason,remark)
                .subscribe(new NetProgressSubscriber<ReturnCashEntity>(view.getContext()) {
                    @Override
                    public void onNext(ReturnCashEntity returnCashEntity) {
                        view.showRefundCash(returnCashEntity);
                    }

                    @Override
                    public void onNetError(NetException e) {
                        // The base subscriber handles the error first; only then is the view told.
                        super.onNetError(e);
                        view.showError(e);
                    }
                }));
    }

    @Override
    public void attachView(@NonNull IFastRefundContract.IFastRefundView view) {
        this.view = view;
    }

}
