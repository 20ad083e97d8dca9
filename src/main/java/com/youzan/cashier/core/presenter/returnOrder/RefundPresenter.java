package com.youzan.cashier.core.presenter.returnOrder;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.presenter.returnOrder.interfaces.IRefundContract;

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
}
