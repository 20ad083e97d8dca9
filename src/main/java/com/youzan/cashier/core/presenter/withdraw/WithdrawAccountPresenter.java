/*
 * Presenter that sends withdraw-account requests through one WithdrawTask and passes each result
 * to the attached view. attachView must run before any request method, because every subscriber is
 * built from view.getContext(). Each request subscription is added to one CompositeSubscription,
 * which detachView clears so that pending callbacks no longer reach the view.
 */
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

    /**
     * Holds every pending request. clear() in detachView unsubscribes them all and leaves the
     * composite usable for later adds.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private IWithdrawAccountContract.IWithdrawAccountView view;
    private WithdrawTask task = new WithdrawTask();

    @Override
    public void detachView() {
        subscriptions.clear();
        task = null;
    }

    @Override
    public void attachView(@NonNull IWithdrawAccountContract.IWithdrawAccountView view) {
        this.view = view;
    }

    @Override
    public void loadBanks() {
        // Asks the server whether a withdraw is possible. The view is notified only on a true
        // reply, so a false reply gives no callback.
        subscriptions.add(task.checkWithdrawable()
                .subscribe(new NetProgressSubscriber<Boolean>(view.getContext()) {
                    @Override
                    public void onNext(Boolean withdrawable) {
                        if (withdrawable)
                            view.onWithdrawableChecked();
                    }
                }));
    }

    @Override
    public void updateAccount(WithdrawAccount account) {
        // Sends the account to addBankCard and gives the returned card to the view to show.
        subscriptions.add(task.addBankCard(account)
                .subscribe(new NetProgressSubscriber<BankCard>(view.getContext()) {
                    @Override
                    public void onNext(BankCard bankCard) {
                        view.showBankCard(bankCard);
                    }
                }));
    }

    @Override
    public void deleteAccount() {
        // Fetches the bank list and passes it to the view unchanged.
        subscriptions.add(task.queryBankList()
                .subscribe(new NetProgressSubscriber<List<Bank>>(view.getContext()) {
                    @Override
                    public void onNext(List<Bank> banks) {
                        view.showBankList(banks);
                    }
                }));
    }

    @Override
    public void selectBank(String wid) {
        // Unbinds the account with the given id. onAccountDeleted runs only when the server
        // answers true.
        subscriptions.add(task.unbindWithdrawAccount(wid)
        .subscribe(new NetProgressSubscriber<Boolean>(view.getContext()) {
            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean)
                    view.onAccountDeleted();
            }
        }));
    }

    @Override
    public void saveAccount(WithdrawAccount account) {
        // Sends the account to updateBankCard. The returned card is not used; only the saved
        // callback fires.
        subscriptions.add(task.updateBankCard(account)
                .subscribe(new NetProgressSubscriber<BankCard>(view.getContext()) {
                    @Override
                    public void onNext(BankCard bankCard) {
                        view.onAccountSaved();
                    }
                })
        );
    }
}
