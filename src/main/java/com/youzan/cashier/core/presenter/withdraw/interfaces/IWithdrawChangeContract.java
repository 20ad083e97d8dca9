/*
 * MVP contract for switching the withdrawal account: the presenter loads bank cards, changes by
 * bank number and submits by bank code, while the view lists cards, shows loading and reports
 * success.
 */
package com.youzan.cashier.core.presenter.withdraw.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.BankCard;

import java.util.List;

/**
 * 提现账号切换contract
 */
public interface IWithdrawChangeContract {

    interface IWithdrawChangeView extends IView {

        void showBankCards(List<BankCard> bankCards);

        void showChangeLoading();

        void onChangeSuccess();
    }

    interface IWithdrawChangePresenter extends IPresenter<IWithdrawChangeView> {

        void loadBankCards();

        void changeBank(String bankNo);

        void submitChange(String bankCode);
    }
}
