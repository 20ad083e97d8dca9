/*
 * Contract whose view has only a refreshInfo callback for redrawing member info; the presenter
 * adds nothing to IPresenter.
 */
package com.youzan.cashier.member.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface IMemberInfoContract {
    interface IMemberInfoPresenter extends IPresenter<IMemberInfoView> {
    }

    interface IMemberInfoView extends IView {
        void refreshInfo();
    }

}
