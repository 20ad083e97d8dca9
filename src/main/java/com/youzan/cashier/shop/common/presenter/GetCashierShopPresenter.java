package com.youzan.cashier.shop.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.SimpleCashierShopEntity;
import com.youzan.cashier.shop.common.service.CashierShopTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * Loads the cashier shops the logged-in staff may work in
 */
public class GetCashierShopPresenter implements IPresenter<GetCashierShopPresenter.IGetCashierShopView> {

    public interface IGetCashierShopView extends IView {

        void showCashierShops(List<SimpleCashierShopEntity> shops);

        void onLoadCashierShopsFailed(String message);
    }

    private IGetCashierShopView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private CashierShopTask shopTask = new CashierShopTask();

    @Override
    public void attachView(@NonNull IGetCashierShopView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    public void loadCashierShops() {
        subscriptions.add(shopTask.getShopList()
                .subscribe(new NetProgressSubscriber<List<SimpleCashierShopEntity>>(view.getContext()) {
                    @Override
                    public void onNext(List<SimpleCashierShopEntity> shops) {
                        view.showCashierShops(shops);
                    }

                    @Override
                    public void onNetError(NetException e) {
                        super.onNetError(e);
                        view.onLoadCashierShopsFailed(e.getMessage());
                    }
                }));
    }
}
