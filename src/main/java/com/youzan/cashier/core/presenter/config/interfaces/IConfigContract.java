/*
 * Pairs a configuration view with its presenter: the presenter is attached through IPresenter and
 * offers loadBankAccounts and loadConfig, and the view receives bank accounts through
 * showBankAccounts.
 */
package com.youzan.cashier.core.presenter.config.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.BankAccount;

import java.util.List;

public interface IConfigContract {
    interface IConfigView extends IView {
        void showBankAccounts(List<BankAccount> accounts);
    }

    interface IConfigPresenter extends IPresenter<IConfigView> {

        void loadBankAccounts();

        void loadConfig();
    }
}
