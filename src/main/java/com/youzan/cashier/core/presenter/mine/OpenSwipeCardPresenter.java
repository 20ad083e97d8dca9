/*
 * Sends an update request for the cashier fee setting and tells the view that swipe card is open
 * once a response arrives. The progress subscriber takes the view's context, so attachView must
 * run before openSwipeCard, and detachView clears a pending request.
 */
package com.youzan.cashier.core.presenter.mine;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.task.CashierFeeTask;
import com.youzan.cashier.core.presenter.mine.interfaces.IOpenSwipeCardContract;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class OpenSwipeCardPresenter implements IOpenSwipeCardContract.IOpenSwipeCardPresenter {

    private CompositeSubscription subscriptions;
    private IOpenSwipeCardContract.IOpenSwipeCardView view;

    public OpenSwipeCardPresenter() {
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IOpenSwipeCardContract.IOpenSwipeCardView view) {
        this.view = view;
    }

    @Override
    public void openSwipeCard() {
        subscriptions.add(new CashierFeeTask().updateCashierFee().subscribe(new NetProgressSubscriber<Object>(view.getContext()) {
            @Override
            public void onNext(Object o) {
                // Only onNext is overridden, so a failure gets just the base subscriber's handling
                // and the view is not told.
                view.showSwipeCardOpened();
            }
        }));
    }

}
