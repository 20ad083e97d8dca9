/*
 * Loads a cashier fee record for a view. It prefers a copy cached in shared preferences under
 * "swipecard_status" and falls back to a network fetch when no usable copy exists. A fetched fee
 * is cached before it is shown, so later cached loads can skip the request. attachView must run
 * first, since every result goes to the stored view, and detachView clears pending requests.
 */
package com.youzan.cashier.core.presenter.mine;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.http.entity.CashierFee;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.task.CashierFeeTask;
import com.youzan.cashier.core.presenter.mine.interfaces.ICashierFeeContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.subscriptions.CompositeSubscription;

public class CashierFeePresenter implements ICashierFeeContract.ICashierFeePresenter {

    /**
     * The nested subscriber reads this through its presenter field.
     */
    ICashierFeeContract.ICashierFeeView view;
    private CompositeSubscription subscriptions;

    public CashierFeePresenter() {
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull ICashierFeeContract.ICashierFeeView view) {
        this.view = view;
    }

    public void loadCachedCashierFee() {
        BaseSharedPreferences pref = BaseSharedPreferences.getInstance();
        CashierFee cashierFee = pref.getValue("swipecard_status", CashierFee.class);
        // A cached fee whose posCertStatus is 1 is treated like a missing one and refetched. For
        // example, cached status 0 is shown at once, while status 1 calls loadCashierFee.
        if (cashierFee != null && cashierFee.posCertStatus != 1) {
            view.showCashierFee(cashierFee);
        } else {
            loadCashierFee();
        }
    }

    @Override
    public void loadCashierFee() {
        subscriptions.add(new CashierFeeTask().getCashierFee().subscribe(new NetSilentSubscriber<CashierFee>() {
            @Override
            public void onNext(CashierFee fee) {
                // A null fee is not cached but is still passed to the view.
                if (fee != null) {
                    BaseSharedPreferences pref = BaseSharedPreferences.getInstance();
                    pref.put("swipecard_status", fee);
                }
                view.showCashierFee(fee);
            }
        }));
    }

    /**
     * Casts each result to Member and shows it, and after the base error handling sends the
     * network error's message to showError. The presenter field must be assigned before any event
     * arrives.
     */
    static class ShowMemberSubscriber extends NetProgressSubscriber {

        // presenter whose view receives the loaded member or the error
        CashierFeePresenter presenter;

        protected ShowMemberSubscriber() {
            super(null);
        }

        @Override
        public void onNext(Object o) {
            onMember((Member) o);
        }

        public void onMember(Member member) {
            presenter.view.showMember(member);
        }

        @Override
        public void onNetError(NetException e) {
            super.onNetError(e);
            presenter.view.showError(e.getMessage());
        }
    }
}
