package com.youzan.cashier.core.presenter.personal;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.task.PersonalTask;
import com.youzan.cashier.core.presenter.personal.interfaces.IShopMajorStatusContract;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.subscriptions.CompositeSubscription;

public class ShopMajorStatusPresenter implements IShopMajorStatusContract.IShopMajorStatusPresenter {

    private IShopMajorStatusContract.IShopMajorStatusView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private PersonalTask personalTask = new PersonalTask();

    @Override
    public void attachView(@NonNull IShopMajorStatusContract.IShopMajorStatusView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void loadMajorStatus() {
        subscriptions.add(personalTask.getVerifyStatus().subscribe(new NetSilentSubscriber<Integer>() {
            @Override
            public void onNext(Integer businessScope) {
                view.showMajorStatus(businessScope == null ? 0 : businessScope);
            }
        }));
    }
}
