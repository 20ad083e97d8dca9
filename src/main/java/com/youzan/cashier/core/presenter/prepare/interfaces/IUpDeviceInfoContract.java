/*
 * Declares a presenter that can load and collect device info, and a view that the presenter
 * notifies through onDeviceBound when binding is done.
 */
package com.youzan.cashier.core.presenter.prepare.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface IUpDeviceInfoContract {
    interface IUpDeviceInfoPresenter extends IPresenter<IUpDeviceInfoView> {
        void loadDeviceInfo();

        void collectDeviceInfo();
    }

    interface IUpDeviceInfoView extends IView {

        void onDeviceBound();
    }
}
