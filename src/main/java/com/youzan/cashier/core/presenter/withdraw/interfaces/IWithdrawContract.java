/*
 * MVP contract for the withdrawal screen: the presenter loads withdrawal info and submits an int
 * amount for an account id, while the view shows an int income amount and hears of rejection or
 * success.
 */
package com.youzan.cashier.core.presenter.withdraw.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

/**
 * 提现contract
 */
public interface IWithdrawContract {

    interface IWithdrawView extends IView {
        void showIncomeAmount(int amount);

        void onWithdrawRejected();

        void onWithdrawSuccess();
    }

    interface IWithdrawPresenter extends IPresenter<IWithdrawView> {
        void loadWithdrawInfo();

        void submitWithdraw(String accountId, int amount);
    }
}
