/*
 * Presenter that lists bank cards and unbinds or deletes a withdraw account by id, each through
 * the presenter's WithdrawTask. Every subscriber here overrides onNetError to keep the default
 * handling and then also toast the exception message. Subscriptions are collected in one
 * CompositeSubscription that detachView clears. The view must be attached first, because the
 * subscribers read its context.
 */
package com.youzan.cashier.core.presenter.withdraw;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.BankCard;
import com.youzan.cashier.core.http.task.WithdrawTask;
import com.youzan.cashier.core.presenter.withdraw.interfaces.IWithdrawChangeContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class WithdrawChangePresenter implements IWithdrawChangeContract.IWithdrawChangePresenter {

    private CompositeSubscription subscriptions = new CompositeSubscription();
    private IWithdrawChangeContract.IWithdrawChangeView view;
    private WithdrawTask task = new WithdrawTask();

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IWithdrawChangeContract.IWithdrawChangeView view) {
        this.view = view;
    }

    @Override
    public void loadBankCards() {
        // Passes the card list straight to the view, with no filtering or choice of a default
        // card.
        subscriptions.add(task.queryBankCards()
        .subscribe(new NetProgressSubscriber<List<BankCard>>(view.getContext()){
            @Override
            public void onNetError(NetException e) {
                // The base handler runs before the extra toast, so both happen on every network
                // error.
                super.onNetError(e);
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onNext(List<BankCard> bankCards) {
                view.showBankCards(bankCards);
            }
        }));
    }

    @Override
    public void changeBank(String wid) {
        // Unbinds the account. onChangeSuccess fires only for a true reply.
        subscriptions.add(task.unbindWithdrawAccount(wid)
                .subscribe(new NetProgressSubscriber<Boolean>(view.getContext()) {

                    @Override
                    public void onNetError(NetException e) {
                        super.onNetError(e);
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onNext(Boolean changed) {
                        if (changed)
                            view.onChangeSuccess();
                    }
                }));
    }

    @Override
    public void submitChange(String wid) {
        // Deletes the withdraw account with this id. A true reply makes the view show its change
        // loading state, and a false reply does nothing.
        subscriptions.add(task.deleteWithdrawAccount(wid)
        .subscribe(new NetProgressSubscriber<Boolean>(view.getContext()){
            @Override
            public void onNetError(NetException e) {
                super.onNetError(e);
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onNext(Boolean deleted) {
                if (deleted)
                    view.showChangeLoading();
            }
        }));
    }
}
