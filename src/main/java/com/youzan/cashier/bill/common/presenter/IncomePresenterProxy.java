/*
 * Exposes the income presenter and the withdraw-card presenter as one IPresenter, forwarding
 * attach, detach and load calls to them. Both receive the same view object.
 */
package com.youzan.cashier.bill.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.presenter.income.interfaces.IIncomeContract;
import com.youzan.cashier.core.presenter.withdraw.interfaces.IWithdrawChosenContract;

public class IncomePresenterProxy implements IPresenter {

    private IIncomeContract.IIncomePresenter incomePresenter;
    private IWithdrawChosenContract.IWithdrawChosenPresenter withdrawChosenPresenter;

    public IncomePresenterProxy(IIncomeContract.IIncomePresenter incomePresenter,
                                IWithdrawChosenContract.IWithdrawChosenPresenter withdrawChosenPresenter) {

        this.incomePresenter = incomePresenter;
        this.withdrawChosenPresenter = withdrawChosenPresenter;
    }

    @Override
    public void detachView() {
        incomePresenter.detachView();
        withdrawChosenPresenter.detachView();
    }

    @Override
    public void attachView(@NonNull IView view) {
        // The single view is cast to both view interfaces, so it must implement both, or
        // attachView throws ClassCastException.
        incomePresenter.attachView((IIncomeContract.IIncomeView) view);
        withdrawChosenPresenter.attachView((IWithdrawChosenContract.IWithdrawChosenView) view);
    }

    public void loadWithdraw() {
        withdrawChosenPresenter.loadCards();
    }

    public void refreshWithdraw() {
        withdrawChosenPresenter.refreshCards();
    }

    /**
     * Forwards to loadStatistics, which fetches the balance. loadIncomeStatistics below forwards
     * to loadWithdrawBalance, which sends the statistics query.
     */
    public void loadIncomeBalance() {
        incomePresenter.loadStatistics();
    }

    public void loadIncomeStatistics() {
        incomePresenter.loadWithdrawBalance();
    }
}
