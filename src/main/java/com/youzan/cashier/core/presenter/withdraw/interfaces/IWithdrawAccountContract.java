/*
 * Declares the MVP contract for the withdrawal-account screen. The presenter is bound to its view
 * through IPresenter's type parameter; it loads banks, selects one by a string value, and saves,
 * updates or deletes a WithdrawAccount. The view shows banks, a card or an empty state, and
 * receives save, delete and withdrawability callbacks.
 */
package com.youzan.cashier.core.presenter.withdraw.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Bank;
import com.youzan.cashier.core.http.entity.BankCard;
import com.youzan.cashier.core.http.entity.WithdrawAccount;

import java.util.List;

/**
 * 提现账号contract
 */
public interface IWithdrawAccountContract {

    interface IWithdrawAccountView extends IView {
        void showBankList(List<Bank> banks);

        void showBankCard(BankCard bankCard);

        void showNoAccount();

        void onAccountSaved();

        void onAccountDeleted();

        void onWithdrawableChecked();
    }

    interface IWithdrawAccountPresenter extends IPresenter<IWithdrawAccountView> {
        void selectBank(String value);

        void saveAccount(WithdrawAccount account);

        void updateAccount(WithdrawAccount account);

        void deleteAccount();

        void loadBanks();
    }
}
