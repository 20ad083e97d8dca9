/*
 * Fetches the list of shop verification entries without a progress dialog and passes it unchanged
 * to the attached view. Requests are held in one composite subscription that detachView clears, so
 * results that arrive after detach are dropped.
 */
package com.youzan.cashier.core.presenter.mine;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.core.http.task.ShopVerifyTask;
import com.youzan.cashier.core.presenter.mine.interfaces.IShopVerifyContract;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class ShopVerifyPresenter implements IShopVerifyContract.IShopVerifyPresenter {

    private CompositeSubscription subscriptions;
    private IShopVerifyContract.IShopVerifyView view;

    public ShopVerifyPresenter() {
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IShopVerifyContract.IShopVerifyView view) {
        this.view = view;
    }

    @Override
    public void loadShopVerifyInfo() {
        // Unlike the other silent subscribers here, this one is built with true. The list reaches
        // the view as it is, empty or not.
        subscriptions.add(new ShopVerifyTask().getVerifyInfos().subscribe(new NetSilentSubscriber<List<ShopVerifyInfo>>(true) {
            @Override
            public void onNext(List<ShopVerifyInfo> info) {
                view.showShopVerifyInfo(info);
            }
        }));
    }
}
