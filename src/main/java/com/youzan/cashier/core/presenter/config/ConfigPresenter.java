/*
 * Fetches bank accounts and print settings and merges each into the ShopSetting object stored
 * under "shop_setting" in shared preferences. Each handler reads the stored object, creates a new
 * one when none is saved, sets one field and writes the whole object back, so the other fields
 * survive. Only loadBankAccounts passes its result to the view. Responses arrive through
 * NetSilentSubscriber, and detach clears the subscriptions.
 */
package com.youzan.cashier.core.presenter.config;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopSetting;
import com.youzan.cashier.core.http.entity.BankAccount;
import com.youzan.cashier.core.http.entity.PrintSettings;
import com.youzan.cashier.core.http.entity.ShopSettings;
import com.youzan.cashier.core.http.task.ConfigTask;
import com.youzan.cashier.core.presenter.config.interfaces.IConfigContract;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class ConfigPresenter implements IConfigContract.IConfigPresenter {

    private IConfigContract.IConfigView view;
    private CompositeSubscription subscriptions;
    private ConfigTask configTask;

    public ConfigPresenter() {
        subscriptions = new CompositeSubscription();
        configTask = new ConfigTask();
    }

    @Override
    public void detachView() {
        // clear cancels pending requests but, unlike unsubscribe, leaves the composite usable, so
        // loads after a later attach still run.
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IConfigContract.IConfigView view) {
        this.view = view;
    }

    @Override
    public void loadBankAccounts() {
        subscriptions.add(configTask.getBankAccounts().subscribe(new NetSilentSubscriber<List<BankAccount>>() {
            @Override
            public void onNext(List<BankAccount> bankAccounts) {
                // Read-modify-write: the saved discount rule and print setting stay as they are,
                // and only the bank account list is replaced.
                ShopSetting shopSettings = BaseSharedPreferences.getInstance()
                        .getValue("shop_setting", ShopSetting.class);
                if (shopSettings == null) {
                    shopSettings = new ShopSetting();
                }
                shopSettings.setBankAccountList(bankAccounts);
                BaseSharedPreferences.getInstance().put("shop_setting", shopSettings);
                view.showBankAccounts(bankAccounts);
            }
        }));
    }

    @Override
    public void loadConfig() {
        subscriptions.add(configTask.getPrintSettings().subscribe(new NetSilentSubscriber<ShopSettings<PrintSettings>>() {
            @Override
            public void onNext(ShopSettings<PrintSettings> settings) {
                ShopSetting shopSettings = BaseSharedPreferences.getInstance().getValue("shop_setting", ShopSetting.class);
                if (shopSettings == null) {
                    shopSettings = new ShopSetting();
                }
                // getSetting picks the PrintSettings-typed value out of the generic settings
                // response.
                shopSettings.setPrintSetting(settings.getSetting(PrintSettings.class));
                // Unlike the read above, the write goes through an instance created from the
                // view's context, so a view must still be attached when the response arrives.
                BaseSharedPreferences.create(view.getContext()).put("shop_setting", shopSettings);
            }
        }));
    }
}
