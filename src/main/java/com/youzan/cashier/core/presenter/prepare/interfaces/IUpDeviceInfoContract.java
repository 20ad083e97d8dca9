package com.youzan.cashier.core.presenter.prepare.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface IUpDeviceInfoContract {
    interface IUpDeviceInfoPresenter extends IPresenter<IUpDeviceInfoView> {
        void upload();

        void skip();
    }

    interface IUpDeviceInfoView extends IView {

        void onUploaded();
    }
}
