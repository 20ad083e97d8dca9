/*
 * MVP contract for picking a bank card: the presenter loads or refreshes cards and confirms or
 * cancels the choice, while the view toggles refresh and loading indicators, shows the selected
 * card and displays messages.
 */
package com.youzan.cashier.core.presenter.withdraw.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.BankCard;

public interface IWithdrawChosenContract {

    interface IWithdrawChosenView extends IView {

        void setRefreshing(boolean show);

        void showSelectedCard(BankCard bankCard);

        void showMessage(String message);

        void setLoading(boolean show);

        void hideLoading();
    }

    interface IWithdrawChosenPresenter extends IPresenter<IWithdrawChosenView> {

        void loadCards();

        void refreshCards();

        void confirmChoice();

        void cancelChoice();
    }
}
