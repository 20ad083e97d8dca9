/*
 * Fetches shop verification limits through ShopVerifyLimitAmountTask and passes them to an
 * attached view. loadLimits shows the list of limits, and loadVerifyEntity shows a combined
 * current-and-all entity. Network errors get only the base subscribers' own handling, so the view
 * receives no error callback. The nested ShowCurrentLimitSubscriber forwards a current limit to
 * its presenter's view. attachView must run first, and neither load may run after detachView.
 */
package com.youzan.cashier.core.presenter.shopverify;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.GetCurAndAllShopVerifyEntity;
import com.youzan.cashier.core.http.entity.GetCurShopVerifyLimit;
import com.youzan.cashier.core.http.entity.ShopVerifyLimitEntity;
import com.youzan.cashier.core.http.task.ShopVerifyLimitAmountTask;
import com.youzan.cashier.core.presenter.shopverify.interfaces.IVerifyLimitAmountContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class VerifyLimitAmountPresenter implements IVerifyLimitAmountContract.IVerifyLimitAmountPresenter {

    private ShopVerifyLimitAmountTask task = new ShopVerifyLimitAmountTask();
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Package-private so ShowCurrentLimitSubscriber can reach it through its presenter field.
     */
    IVerifyLimitAmountContract.IVerifyLimitAmountView view;

    @Override
    public void detachView() {
        // Unlike clear(), unsubscribe() leaves the composite closed, so anything added later is
        // cancelled at once; with task also null, neither load method may be called after
        // detaching.
        task = null;
        subscriptions.unsubscribe();
    }

    @Override
    public void attachView(@NonNull IVerifyLimitAmountContract.IVerifyLimitAmountView view) {
        this.view = view;
    }

    @Override
    public void loadLimits() {
        subscriptions.add(task.queryVerifyLimits()
                .subscribe(new NetProgressSubscriber<List<ShopVerifyLimitEntity>>(view.getContext()) {
                    @Override
                    public void onNetError(NetException e) {
                        super.onNetError(e);
                    }

                    public void onLimits(List<ShopVerifyLimitEntity> shopVerifyLimitEntities) {
                        view.showLimits(shopVerifyLimitEntities);
                    }

                    @Override
                    public void onNext(List<ShopVerifyLimitEntity> shopVerifyLimitEntities) {
                        onLimits(shopVerifyLimitEntities);
                    }
                }));
    }

    @Override
    public void loadVerifyEntity() {
        subscriptions.add(task.queryCurAndAllVerifyLimits()
                .subscribe(new NetSilentSubscriber<GetCurAndAllShopVerifyEntity>() {
                    public void onVerifyEntity(GetCurAndAllShopVerifyEntity entity) {
                        view.showVerifyEntity(entity);
                    }
                    @Override
                    public void onNetError(NetException e) {
                        super.onNetError(e);
                    }

                    @Override
                    public void onNext(GetCurAndAllShopVerifyEntity entity) {
                        onVerifyEntity(entity);
                    }
                }));
    }

    /**
     * Forwards a current shop limit to the view of its presenter field, which must be set before
     * onNext arrives; errors get only the base handling.
     */
    static class ShowCurrentLimitSubscriber extends NetSilentSubscriber<GetCurShopVerifyLimit> {

        VerifyLimitAmountPresenter presenter;

        public void showCurrentLimit(GetCurShopVerifyLimit currentLimit) {
            presenter.view.showCurrentLimit(currentLimit);
        }

        @Override
        public void onNetError(NetException e) {
            super.onNetError(e);
        }

        @Override
        public void onNext(GetCurShopVerifyLimit currentLimit) {
            showCurrentLimit(currentLimit);
        }
    }
}
