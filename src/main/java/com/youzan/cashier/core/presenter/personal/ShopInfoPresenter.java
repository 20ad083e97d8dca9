package com.youzan.cashier.core.presenter.personal;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.ShopInfoEntity;
import com.youzan.cashier.core.http.task.PersonalTask;
import com.youzan.cashier.core.presenter.personal.interfaces.IShopInfoContract;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;

import rx.subscriptions.CompositeSubscription;

public class ShopInfoPresenter implements IShopInfoContract.IShopInfoPresenter {

    private IShopInfoContract.IShopInfoView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private PersonalTask personalTask = new PersonalTask();

    @Override
    public void attachView(@NonNull IShopInfoContract.IShopInfoView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void loadShopInfo() {
        subscriptions.add(personalTask.getVerifyStatusInfo().subscribe(new NetAlertSubscriber<ShopInfoEntity>(view.getContext()) {
            @Override
            public void onNext(ShopInfoEntity shopInfo) {
                view.showShopInfo(shopInfo);
            }
        }));
    }
}
