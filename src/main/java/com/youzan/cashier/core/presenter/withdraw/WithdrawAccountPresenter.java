package com.youzan.cashier.core.presenter.withdraw;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.Bank;
import com.youzan.cashier.core.http.entity.BankCard;
import com.youzan.cashier.core.http.entity.WithdrawAccount;
import com.youzan.cashier.core.http.task.WithdrawTask;
import com.youzan.cashier.core.presenter.withdraw.interfaces.IWithdrawAccountContract;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class WithdrawAccountPresenter implements IWithdrawAccountContract.IWithdrawAccountPresenter {

    private CompositeSubscription subscriptions = new CompositeSubscription();
    private IWithdrawAccountContract.IWithdrawAccountView view;
    private WithdrawTask task = new WithdrawTask();

    @Override
    public void onDestroy() {
        subscriptions.a();
        task = null;
    }

    @Override
    public void setView(@NonNull IWithdrawAccountContract.IWithdrawAccountView view) {
        this.view = view;
    }

    @Override
    public void loadBanks() {
        subscriptions.a(task.checkWithdrawable()
                .b(new NetProgressSubscriber<Boolean>(view.getContext()) {
                    @Override
                    public void onNext(Boolean withdrawable) {
                        if (withdrawable)
                            view.onWithdrawableChecked();
                    }
                }));
    }

    @Override
    public void updateAccount(WithdrawAccount account) {
        subscriptions.a(task.addBankCard(account)
                .b(new NetProgressSubscriber<BankCard>(view.getContext()) {
                    @Override
                    public void onNext(BankCard bankCard) {
                        view.onBankCardAdded(bankCard);
                    }
                }));
    }

    @Override
    public void deleteAccount() {
        subscriptions.a(task.queryBankList()
                .b(new NetProgressSubscriber<List<Bank>>(view.getContext()) {
                    @Override
                    public void onNext(List<Bank> banks) {
                        view.showBanks(banks);
                    }
                }));
    }

    @Override
    public void selectBank(String wid) {
        subscriptions.a(task.unbindWithdrawAccount(wid)
        .b(new NetProgressSubscriber<Boolean>(view.getContext()) {
            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean)
                    view.onAccountUnbound();
            }
        }));
    }

    @Override
    public void saveAccount(WithdrawAccount account) {
        subscriptions.a(task.updateBankCard(account)
                .b(new NetProgressSubscriber<BankCard>(view.getContext()) {
                    @Override
                    public void onNext(BankCard bankCard) {
                        view.onBankCardUpdated();
                    }
                })
        );
    }
}
