package com.youzan.cashier.core.presenter.returnOrder;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.presenter.returnOrder.interfaces.IRefundListContract;

import rx.subscriptions.CompositeSubscription;

public class RefundListPresenter implements IRefundListContract.IRefundListPresenter{


    ///////////////////////////////////////////////////////////////////////////
    // Rx相关
    ///////////////////////////////////////////////////////////////////////////
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    IRefundListContract.IRefundListView view;

    @Override
    public void attachView(@NonNull IRefundListContract.IRefundListView view) {
        this.view = view;
    }
}
