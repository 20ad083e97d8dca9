/*
 * Declares a view for income detail data of any type, with a flag telling whether the data came
 * from cache, and a presenter bound to that view.
 */
package com.youzan.cashier.core.presenter.income.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface IIncomeDetailContract {

    interface IIncomeDetailView<T> extends IView {

        void showDetail(T data, boolean fromCache);

        void bindListeners();

        void setLoading(boolean isLoading);

    }

    interface IIncomeDetailPresenter extends IPresenter<IIncomeDetailView> {
    }
}
