/*
 * Presenter for a refund screen that keeps the view given to attachView and a
 * CompositeSubscription that detachView clears. Its nested subscriber passes a loaded ReturnOrder
 * to the view through its presenter field, which must be set before results arrive.
 */
package com.youzan.cashier.core.presenter.returnOrder;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.ReturnOrder;
import com.youzan.cashier.core.presenter.returnOrder.interfaces.IRefundContract;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class RefundPresenter implements IRefundContract.IRefundPresenter {


    ///////////////////////////////////////////////////////////////////////////
    // Rx相关
    ///////////////////////////////////////////////////////////////////////////
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    IRefundContract.IRefundView view;

    @Override
    public void attachView(@NonNull IRefundContract.IRefundView view) {
        this.view = view;
    }

    static class ShowReturnOrderSubscriber
            extends NetProgressSubscriber<ReturnOrder>
    {

        /**
         * Built with a null context, so the presenter field is the only route to the view.
         */
        protected ShowReturnOrderSubscriber() {
            super(null);
        }

        RefundPresenter presenter;

        /**
         * There is no onNetError override, so failures get only the base subscriber's handling and
         * the view is not told.
         */
        public void onNext(ReturnOrder returnOrder)
        {
            presenter.view.showReturnOrder(returnOrder);
        }
    }
}
