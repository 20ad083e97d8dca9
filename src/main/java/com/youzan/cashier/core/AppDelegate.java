package com.youzan.cashier.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.support.utils.DeviceUtil;
import com.youzan.normandy.account.utils.AppInfoUtils;

/**
 * Identity of this device and app, as the server knows them
 */
public class AppDelegate {

    private static final AppDelegate INSTANCE = new AppDelegate();

    public static AppDelegate getInstance() {
        return INSTANCE;
    }

    public String getDeviceId() {
        return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * serial number of the POS terminal
     */
    public String getDeviceSn() {
        return Build.SERIAL;
    }

    /**
     * "1" on a POS terminal (a cashier with a card module), else the app's own type
     */
    public String getDeviceType() {
        return DeviceUtil.isSupportedDevice() ? "1" : AppInfoUtils.getDeviceType(getContext());
    }

    public String getAppName() {
        Context context = getContext();
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .loadLabel(context.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private Context getContext() {
        return AppHolder.getInstance().getContext();
    }
}
