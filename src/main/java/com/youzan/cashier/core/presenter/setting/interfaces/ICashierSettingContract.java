/*
 * Declares two view and presenter pairs: one for cashier settings, with load and save results and
 * their errors, and one for the notify setting.
 */
package com.youzan.cashier.core.presenter.setting.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.CashierSetting;

public interface ICashierSettingContract {
    interface ICashierSettingView extends IView {
        void showLoadError();

        void showSetting(CashierSetting cashierSetting);

        void showSavedSetting(CashierSetting cashierSetting);

        void showSaveError();
    }

    interface ICashierSettingPresenter extends IPresenter<ICashierSettingView> {
        void saveSetting(CashierSetting settings);

        void loadSetting();
    }

    interface INotifySettingView extends IView {
        void showNotifySetting(int notifySetting);

        /**
         * Sent when loading the notify setting fails; showNotifyFailed below is sent when saving
         * it fails.
         */
        void showNotifyError();

        void showNotifyFailed();

        void onNotifySettingSaved(int savedSetting);
    }

    interface INotifySettingPresenter extends IPresenter<INotifySettingView> {
        void loadNotifySetting();
    }
}
