/*
 * Pairs an empty prepare view with a presenter that must offer prepare and refreshToken;
 * PreparePresenter runs both only for a logged-in user.
 */
package com.youzan.cashier.account.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface IPrepareContract {

    interface IPrepareView extends IView{

    }

    interface IPreparePresenter extends IPresenter<IPrepareView>{

        void prepare();

        /**
         * 刷新token接口
         */
        void refreshToken();

    }
}
