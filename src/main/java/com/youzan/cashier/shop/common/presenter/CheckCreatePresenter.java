package com.youzan.cashier.shop.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.shop.common.service.CashierShopTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;
import com.youzan.normandy.account.NormandyAccount;

import rx.subscriptions.CompositeSubscription;

/**
 * Asks whether the logged-in admin may create a cashier shop
 */
public class CheckCreatePresenter implements IPresenter<CheckCreatePresenter.ICheckCreateView> {

    public interface ICheckCreateView extends IView {

        void onCheckCreate(boolean canCreate);
    }

    private ICheckCreateView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private CashierShopTask shopTask = new CashierShopTask();

    @Override
    public void attachView(@NonNull ICheckCreateView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    public void checkCreate() {
        checkCreate(false);
    }

    /** quiet: the error is not shown (the shop list only decides whether its create button shows) */
    public void checkCreate(final boolean quiet) {
        subscriptions.add(shopTask.checkCreate(NormandyAccount.getInstance().getAccountStore().getAdminId())
                .subscribe(new NetAlertSubscriber<Boolean>(view.getContext()) {
                    @Override
                    public void onNetError(NetException e) {
                        if (!quiet) {
                            super.onNetError(e);
                        }
                    }

                    @Override
                    public void onNext(Boolean canCreate) {
                        view.onCheckCreate(Boolean.TRUE.equals(canCreate));
                    }
                }));
    }
}
