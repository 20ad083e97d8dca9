/*
 * Defines a view and presenter pair for an income screen. The presenter loads a withdraw balance
 * and statistics, and the view receives each result or a load failure.
 */
package com.youzan.cashier.core.presenter.income.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.IncomeWithDrawBalance;
import com.youzan.cashier.core.http.entity.ResponseStatisticEntity;

public interface IIncomeContract {

    interface IIncomeView extends IView {

        void showWithdrawBalance(IncomeWithDrawBalance entity);

        void showStatistics(ResponseStatisticEntity entity);

        void showLoadError();
    }

    interface IIncomePresenter extends IPresenter<IIncomeView> {

        void loadWithdrawBalance();

        void loadStatistics();
    }
}
