/*
 * Pairs the registration-finish view, which is told only that registration succeeded, with a
 * presenter type bound to it.
 */
package com.youzan.cashier.account.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface IRegisterFinishContract {

    interface IRegisterFinishView extends IView{

        void onRegisterSuccess();
    }

    interface IRegisterFinishPresenter extends IPresenter<IRegisterFinishView>{

    }
}
