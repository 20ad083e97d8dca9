/*
 * Asks the server for the default subscription status and passes it to the attached view. On a
 * network error, it calls onOpenPrepayChecked on the view instead. attachView must run before
 * querySubscribeStatus, and detachView cancels pending queries.
 */
package com.youzan.cashier.order.common.presenter.placeorder;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.SubscribeStatus;
import com.youzan.cashier.core.http.task.SubscribeServeTask;
import com.youzan.cashier.order.common.presenter.placeorder.interfaces.ICheckOpenPrepayContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.subscriptions.CompositeSubscription;

public class CheckPrepaySubPresenter implements ICheckOpenPrepayContract.ICheckOpenPrepayPresenter {

    private ICheckOpenPrepayContract.ICheckOpenPrepayView view;
    /**
     * Collects each status query so that detachView can cancel it.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription() ;

    @Override
    public void detachView() {
        // clear cancels pending queries but keeps the composite usable, so queries still work
        // after the view is attached again.
        subscriptions.clear() ;
    }

    @Override
    public void attachView(@NonNull ICheckOpenPrepayContract.ICheckOpenPrepayView view) {
        this.view = view ;
    }

    @Override
    public void querySubscribeStatus() {
        // A fresh task is created for every query.
        SubscribeServeTask subscribeTask = new SubscribeServeTask();
        subscriptions.add(subscribeTask.queryDefaultSubscribeStatus().subscribe(new NetSilentSubscriber() {
            // Not an override. It is called from onNext with the cast result.
            public void onStatusLoaded(SubscribeStatus subscribeServeStatus){
                view.showSubscribeStatus(subscribeServeStatus);
            }

            @Override
            public void onNetError(NetException e) {
                super.onNetError(e);
                // On failure the view gets the check-finished callback without any status.
                view.onOpenPrepayChecked();
            }

            @Override
            public void onNext(Object object) {
                // Assumes every emission is a SubscribeStatus. Any other type throws
                // ClassCastException here.
                onStatusLoaded((SubscribeStatus) object);
            }
        }));
    }
}
