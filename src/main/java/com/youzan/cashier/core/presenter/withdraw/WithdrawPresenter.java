/*
 * Presenter that submits a withdraw and loads the income amount, passing results to the attached
 * view. Both requests go through one WithdrawTask and one CompositeSubscription, which detachView
 * clears. attachView must come first, because the subscribers read the view's context.
 */
package com.youzan.cashier.core.presenter.withdraw;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.IncomeAmount;
import com.youzan.cashier.core.http.task.WithdrawTask;
import com.youzan.cashier.core.presenter.withdraw.interfaces.IWithdrawContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class WithdrawPresenter implements IWithdrawContract.IWithdrawPresenter {

    private IWithdrawContract.IWithdrawView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private WithdrawTask task = new WithdrawTask();

    @Override
    public void detachView() {
        subscriptions.clear();
        task = null;
    }

    @Override
    public void attachView(@NonNull IWithdrawContract.IWithdrawView view) {
        this.view = view;
    }

    @Override
    public void submitWithdraw(String wid, int amount) {
        // The amount is sent as its decimal string and wid as an int. A wid that is not a number
        // makes Integer.parseInt throw before any request is made.
        subscriptions.add(task.applyWithdraw(String.valueOf(amount), Integer.parseInt(wid))
        .subscribe(new NetProgressSubscriber<String>(view.getContext()) {
            @Override
            public void onNetError(NetException e) {
                // Code 12075 is reported through onWithdrawRejected without the base handler.
                // Other codes use the default handling.
                if (e.code == 12075)
                    view.onWithdrawRejected();
                else
                    super.onNetError(e);
            }

            @Override
            public void onNext(String recordId) {
                // The returned record id is not used; only the success callback fires.
                view.onWithdrawSuccess();
            }
        }));
    }

    @Override
    public void loadWithdrawInfo() {
        subscriptions.add(task.queryIncomeAmount()
        .subscribe(new NetProgressSubscriber<IncomeAmount>(view.getContext()) {
            @Override
            public void onNext(IncomeAmount incomeAmount) {
                // Only the amount field of the response reaches the view.
                view.showIncomeAmount(incomeAmount.amount);
            }
        }));
    }
}
