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
    public void onDestroy() {
        subscriptions.a();
        task = null;
    }

    @Override
    public void setView(@NonNull IWithdrawContract.IWithdrawView view) {
        this.view = view;
    }

    @Override
    public void submitWithdraw(String wid, int amount) {
        subscriptions.a(task.applyWithdraw(wid, amount)
        .b(new NetProgressSubscriber<String>(view.getContext()) {
            @Override
            public void onNetError(NetException e) {
                if (e.code == 12075)
                    view.onWithdrawRejected();
                else
                    super.onNetError(e);
            }

            @Override
            public void onNext(String recordId) {
                view.onWithdrawSubmitted();
            }
        }));
    }

    @Override
    public void loadWithdrawInfo() {
        subscriptions.a(task.queryIncomeAmount()
        .b(new NetProgressSubscriber<IncomeAmount>(view.getContext()) {
            @Override
            public void onNext(IncomeAmount incomeAmount) {
                view.showIncomeAmount(incomeAmount.amount);
            }
        }));
    }
}
