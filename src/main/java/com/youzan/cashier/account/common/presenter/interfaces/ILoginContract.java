/*
 * Pairs the login view, which receives the admin id after a successful login, with a presenter
 * type bound to that view.
 */
package com.youzan.cashier.account.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface ILoginContract {

    interface ILoginView extends IView {
        void onAdminIdReceived(String adminId);
    }

    interface ILoginPresenter extends IPresenter<ILoginView> {
    }
}
