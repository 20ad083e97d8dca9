package com.youzan.cashier.shop.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.ShopVerifyRequestBody;
import com.youzan.cashier.core.http.task.ShopVerifyTask;
import com.youzan.cashier.shop.common.presenter.interfaces.IManualContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

/**
 * individual shop verification: sends the SMS code (showVerifyResult tells whether it went out) and submits the
 * verification (showLoading is called once the server took it)
 */
public class ManualPresenter implements IManualContract.IManualPresenter {

    private IManualContract.IManualView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private ShopVerifyTask shopVerifyTask = new ShopVerifyTask();

    @Override
    public void attachView(@NonNull IManualContract.IManualView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void verifyShop(final ShopVerifyRequestBody requestBody) {
        subscriptions.add(shopVerifyTask.submitPersonalVerify(requestBody).subscribe(new NetProgressSubscriber<Boolean>(view.getContext()) {
            @Override
            public void onNext(Boolean success) {
                if (Boolean.TRUE.equals(success)) {
                    view.showLoading();
                }
            }
        }));
    }

    @Override
    public void loadData() {
        subscriptions.add(shopVerifyTask.getShopVerifyStatus().subscribe(new NetProgressSubscriber<Boolean>(view.getContext()) {
            @Override
            public void onNext(Boolean sent) {
                view.showVerifyResult(Boolean.TRUE.equals(sent));
            }

            @Override
            public void onNetError(NetException e) {
                super.onNetError(e);
                view.showVerifyResult(false);
            }
        }));
    }
}
