/*
 * Contract used by MemberPointsAddAndEditPresenter, which calls onSaveSuccess after creating a
 * points rule and onEditSuccess after updating one.
 */
package com.youzan.cashier.member.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface IMemberpointsAddAndEditContract {

    interface IMemberpointsAddAndEditPresenter extends IPresenter<IMemberpointsAddAndEditView> {
    }

    interface IMemberpointsAddAndEditView extends IView {
        void onSaveSuccess();

        void onEditSuccess();
    }
}
