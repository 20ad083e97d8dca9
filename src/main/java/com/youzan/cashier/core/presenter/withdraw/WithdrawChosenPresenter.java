/*
 * Presenter that picks one card to show, checks withdraw status and permission, and queries a
 * verify limit, passing each result to the attached view. Status queries share a
 * NetErrorToastUtil: each error decrements it, each success resets it, and its exhausted flag is
 * passed to the next subscriber that is built. Some replies are reduced with map before the
 * subscriber sees them. All subscriptions go into one CompositeSubscription, which detachView
 * clears.
 */
package com.youzan.cashier.core.presenter.withdraw;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.BankCard;
import com.youzan.cashier.core.http.subscriber.NetToastSubscriber;
import com.youzan.cashier.core.http.task.WithdrawTask;
import com.youzan.cashier.core.presenter.withdraw.interfaces.IWithdrawChosenContract;
import com.youzan.cashier.core.util.NetErrorToastUtil;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.util.List;

import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class WithdrawChosenPresenter implements
        IWithdrawChosenContract.IWithdrawChosenPresenter {

    private IWithdrawChosenContract.IWithdrawChosenView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private WithdrawTask task = new WithdrawTask();
    /**
     * Shared across confirmChoice calls, so errors from one request carry over to the next until a
     * success resets the helper.
     */
    private NetErrorToastUtil errorToastUtil = NetErrorToastUtil.createDefault();


    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IWithdrawChosenContract.IWithdrawChosenView view) {
        this.view = view;
    }

    @Override
    public void loadCards() {
        // Reduces the card list to one card before it reaches the view.
        subscriptions.add(task.queryBankCards()
                .map(new Func1<List<BankCard>, BankCard>() {
                    @Override
                    public BankCard call(List<BankCard> bankCards) {
                        // A null or empty list maps to null, so showSelectedCard can receive null.
                        if (bankCards == null || bankCards.size() == 0)
                            return null;

                        // Used when no card is flagged as default.
                        BankCard defaultBankCard = bankCards.get(0);
                        // find default bank card
                        for (int i = 0; i < bankCards.size(); i++) {
                            // Returns the first card whose isDefault is 1. For [A(0), B(1), C(1)]
                            // the result is B, and for [A(0), B(0)] the fallback gives A.
                            if (bankCards.get(i).isDefault == 1) {
                                return bankCards.get(i);
                            }
                        }
                        return defaultBankCard;
                    }
                })
                .subscribe(new NetProgressSubscriber<BankCard>(view.getContext()) {
                    @Override
                    public void onNext(BankCard card) {
                            view.showSelectedCard(card);
                    }
                }));
    }

    @Override
    public void confirmChoice() {
        subscriptions.add(task.queryWithdrawStatus()
                        .map(new Func1<Integer, Boolean>() {

                            @Override
                            public Boolean call(Integer status) {
                                // Null and 0 map to false, and any other status maps to true. For
                                // example, status 2 gives true, which leads to setLoading(true).
                                return status != null && status != 0;
                            }

                        })
                        .subscribe(new NetToastSubscriber<Boolean>(view.getContext(), errorToastUtil.isExhausted()) {

                            @Override
                            public void onNext(Boolean changed) {
                                view.setLoading(changed);
                                // A success restores the helper to its default state, so later
                                // errors count from the start again.
                                errorToastUtil.resetToDefault();
                            }

                            @Override
                            public void onNetError(NetException e) {
                                super.onNetError(e);
                                // Records the error after the base handling has run.
                                errorToastUtil.decrementOnError(e);
                            }
                        })
        );
    }

    @Override
    public void cancelChoice() {
        subscriptions.add(task.queryWithdrawPermission()
                .subscribe(new NetProgressSubscriber<Boolean>(view.getContext()) {


                    @Override
                    public void onNetError(NetException e) {
                        super.onNetError(e);
                        ToastUtil.show(e.getMessage());
                        // Turns the refresh indicator off after an error so that it does not stay
                        // on.
                        view.setRefreshing(false);
                    }

                    @Override
                    public void onNext(Boolean canceled) {
                        // The permission reply itself decides whether refreshing stays on.
                        view.setRefreshing(canceled);
                    }
                }));
    }

    @Override
    public void refreshCards() {
        Subscription subscription = task.queryVerifyLimitAmount()
                .subscribe(new NetProgressSubscriber<Object>(view.getContext(), true) {

                    @Override
                    public void onNetError(NetException e) {
                        // Error code 11277 is shown to the view as a message in place of the base
                        // handling. All other codes take the default path.
                        if (e.code == 11277)
                            view.showMessage(e.getMessage());
                        else
                            super.onNetError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        view.hideLoading();
                    }
                });
        subscriptions.add(subscription);
    }


}
