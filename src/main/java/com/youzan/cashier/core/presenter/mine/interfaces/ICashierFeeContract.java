/*
 * Pairs a cashier fee view, which can show a fee, a member or an error message, with a presenter
 * that loads the fee.
 */
package com.youzan.cashier.core.presenter.mine.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.CashierFee;
import com.youzan.cashier.core.http.entity.Member;

public interface ICashierFeeContract {

    interface ICashierFeeView<T> extends IView {
        void showCashierFee(CashierFee fee);

        void showMember(Member member);

        void showError(String message);

    }

    interface ICashierFeePresenter extends IPresenter<ICashierFeeView> {

        void loadCashierFee();

    }
}
