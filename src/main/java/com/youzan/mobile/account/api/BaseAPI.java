/*
 * Holds the context, app info, account store and device id shared by the API classes. The
 * constructor sets them once and the getters return them as given. Subclasses read them at the
 * start of each call.
 */
package com.youzan.mobile.account.api;

import android.content.Context;

import com.youzan.mobile.account.AccountStore;
import com.youzan.mobile.account.AppInfo;

public class BaseAPI {

    private AppInfo appInfo;
    private String deviceId;
    private AccountStore accountStore;
    private Context context;

    public BaseAPI(Context context,
                   AppInfo appInfo,
                   AccountStore accountStore,
                   String deviceId) {
        this.appInfo = appInfo;
        this.context = context;
        this.deviceId = deviceId;
        this.accountStore = accountStore;
    }

    public AccountStore getAccountStore() {
        return accountStore;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public Context getContext() {
        return context;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
