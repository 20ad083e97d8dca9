/*
 * Contract for adding or editing a member card. The presenter declares no extra methods, and the
 * view only switches its save action on or off.
 */
package com.youzan.cashier.member.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface IMemberCardAddEditContract {

    interface IMemberCardAddEditPresenter extends IPresenter<IMemberCardAddEditView> {
    }

    interface IMemberCardAddEditView extends IView {
        void setSaveEnabled(boolean enabled);
    }

}
