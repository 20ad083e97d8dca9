/*
 * Pairs the binding presenter with its view: the presenter takes a device code and merchant name,
 * and the view is called back once binding succeeds.
 */
package com.youzan.cashier.device.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface IDeviceContract {

    interface IDevicePresenter extends IPresenter<IBindingView> {
        /**
         * 绑定设备
         **/
        void bindDevice(String deviceCode, String merchantName);
    }

    interface IBindingView extends IView {
        /**
         * 设备绑定成功
         */
        void onBindSuccess();
    }
}
