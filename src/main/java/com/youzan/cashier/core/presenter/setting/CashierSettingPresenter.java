/*
 * Loads and saves cashier settings through ConfigTask and reports the results to an attached view.
 * loadSetting fetches the settings, merges the cashier part into the locally stored shop setting
 * and then shows it. saveSetting sends new settings and shows what the response carries. Both
 * requests join one CompositeSubscription that detachView clears. attachView must come first,
 * since the view is read when callbacks run and, for saving, when the subscriber is built.
 */
package com.youzan.cashier.core.presenter.setting;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopSetting;
import com.youzan.cashier.core.http.entity.CashierSetting;
import com.youzan.cashier.core.http.entity.ShopSettings;
import com.youzan.cashier.core.http.task.ConfigTask;
import com.youzan.cashier.core.presenter.setting.interfaces.ICashierSettingContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.subscriptions.CompositeSubscription;

public class CashierSettingPresenter implements ICashierSettingContract.ICashierSettingPresenter {

    private CompositeSubscription subscriptions = new CompositeSubscription();
    private ConfigTask task = new ConfigTask();
    private ICashierSettingContract.ICashierSettingView view;

    @Override
    public void detachView() {
        // clear() cancels pending requests yet leaves the composite open, so the presenter can be
        // reused after a new attachView.
        subscriptions.clear();
    }

    @Override
    public void saveSetting(CashierSetting settings) {
        subscriptions.add(task.saveCashierSetting(settings)
                .subscribe(new NetProgressSubscriber<ShopSettings<CashierSetting>>(view.getContext()) {
                    public void onSettingSaved(ShopSettings<CashierSetting> cashierSettingShopSettings) {
                        // The view gets the CashierSetting taken from the response, not the
                        // argument that was sent, so it shows the returned values rather than the
                        // ones passed in.
                        view.showSavedSetting(cashierSettingShopSettings.getSetting(CashierSetting.class));
                    }

                    @Override
                    public void onNetError(NetException e) {
                        super.onNetError(e);
                        view.showSaveError();
                    }

                    @Override
                    public void onNext(ShopSettings<CashierSetting> cashierSettingShopSettings) {
                        onSettingSaved(cashierSettingShopSettings);
                    }
                }));
    }

    @Override
    public void attachView(@NonNull ICashierSettingContract.ICashierSettingView view) {
        this.view = view;
    }

    @Override
    public void loadSetting() {
        subscriptions.add(task.getCashierSettings()
                .subscribe(new NetSilentSubscriber<ShopSettings<CashierSetting>>() {
                    public void onSettingLoaded(ShopSettings<CashierSetting> cashierSettingShopSettings) {
                        // Read-modify-write: the stored ShopSetting, or a fresh default when none
                        // is stored, keeps its other fields and only has its cashier setting
                        // replaced before it is written back.
                        ShopSetting setting = BaseSharedPreferences.getInstance().getValueOrDefault(
                                "shop_setting", ShopSetting.class, new ShopSetting()
                        );
                        setting.setCashierSetting(cashierSettingShopSettings.getSetting(CashierSetting.class));
                        // Stored before the view is told, so anything the view reads from shared
                        // preferences during showSetting already holds the new value.
                        BaseSharedPreferences.getInstance().put("shop_setting", setting);
                        view.showSetting(cashierSettingShopSettings.getSetting(CashierSetting.class));
                    }

                    @Override
                    public void onNetError(NetException e) {
                        super.onNetError(e);
                        // On a failed load nothing is written to the store, and the previously
                        // stored setting stays as it was.
                        view.showLoadError();
                    }

                    @Override
                    public void onNext(ShopSettings<CashierSetting> cashierSettingShopSettings) {
                        onSettingLoaded(cashierSettingShopSettings);
                    }
                }));
    }
}
