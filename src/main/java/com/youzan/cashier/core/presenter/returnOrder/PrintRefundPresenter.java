/*
 * Presenter for the print-refund screen that only keeps the view given to attachView. It starts no
 * requests, so its subscription set stays empty and detachView only clears it.
 */
package com.youzan.cashier.core.presenter.returnOrder;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.presenter.returnOrder.interfaces.IPrintRefundContract;

import rx.subscriptions.CompositeSubscription;

public class PrintRefundPresenter implements IPrintRefundContract.IPrintRefundPresenter{


    ///////////////////////////////////////////////////////////////////////////
    // Rx相关
    ///////////////////////////////////////////////////////////////////////////
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    /**
     * Set by attachView; detachView does not reset it.
     */
    IPrintRefundContract.IPrintRefundView view;

    @Override
    public void attachView(@NonNull IPrintRefundContract.IPrintRefundView view) {
        this.view = view;
    }
}
