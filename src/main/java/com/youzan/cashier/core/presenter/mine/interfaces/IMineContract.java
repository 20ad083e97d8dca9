/*
 * Pairs a view that shows a logout outcome with a presenter that performs the logout.
 */
package com.youzan.cashier.core.presenter.mine.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface IMineContract {

    interface IMineView extends IView {

        void showLogoutResult(boolean isSuccess);
    }

    interface IMinePresenter extends IPresenter<IMineView> {

        void logout();
    }
}
