/*
 * Sends an update of a shop's business scope and tells the attached view when the updated shop
 * comes back. The request's subscription is added to a composite that detachView clears.
 * attachView must come before loadShop, because loadShop reads the view's context.
 */
package com.youzan.cashier.shop.common.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.Shop;
import com.youzan.cashier.core.http.task.PersonalTask;
import com.youzan.cashier.shop.common.presenter.interfaces.IShopMajorContract;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class ShopMajorPresenter implements IShopMajorContract.IShopMajorPresenter{

    private IShopMajorContract.IShopMajorView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private PersonalTask personalTask = new PersonalTask();

    @CallSuper
    @Override
    public void detachView() {
        subscriptions.clear();
    }

    public void loadShop(int scope){
        subscriptions.add(personalTask.updateShopBusinessScope(scope).subscribe(new NetProgressSubscriber<Shop>(view.getContext()) {
            @Override
            public void onNext(Shop shop) {
                // This null check guards only the callback, since the request itself already
                // needed the view for its context.
                if (view != null){
                    view.onShopLoaded();
                }
            }
        }));
    }

    @CallSuper
    @Override
    public void attachView(@NonNull IShopMajorContract.IShopMajorView view) {
        this.view = view;
    }
}
