package com.youzan.cashier.shop.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.shop.common.service.CashierShopTask;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;
import com.youzan.normandy.account.NormandyAccount;

import rx.subscriptions.CompositeSubscription;

/**
 * Asks whether the logged-in admin has accepted to be a cashier of a shop
 */
public class CheckTobeCashierPresenter implements IPresenter<CheckTobeCashierPresenter.ICheckTobeCashierView> {

    public interface ICheckTobeCashierView extends IView {

        void onCheckTobeCashier(boolean accepted);
    }

    private ICheckTobeCashierView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private CashierShopTask shopTask = new CashierShopTask();

    @Override
    public void attachView(@NonNull ICheckTobeCashierView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    public void checkTobeCashier() {
        subscriptions.add(shopTask.checkAccept(NormandyAccount.getInstance().getAccountStore().getAdminId())
                .subscribe(new NetAlertSubscriber<Boolean>(view.getContext()) {
                    @Override
                    public void onNext(Boolean accepted) {
                        view.onCheckTobeCashier(Boolean.TRUE.equals(accepted));
                    }
                }));
    }
}
