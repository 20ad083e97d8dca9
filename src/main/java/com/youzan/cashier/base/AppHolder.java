/*
 * Process-wide holder set once by init and fetched with getInstance; getInstance throws until init
 * has run, and a second init throws as well. It keeps the application context, the app config and
 * lazily loaded package info used by the version getters.
 */
package com.youzan.cashier.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

public class AppHolder {

    private final Context context;
    private final AppConfig config;

    private PackageInfo packageInfo;

    private static AppHolder instance;

    private AppHolder(Context context, AppConfig config) {
        this.context = context;
        this.config = config;
    }

    public static synchronized AppHolder getInstance() {
        if (null == instance) {
            throw new IllegalStateException("app holder wasn't initialized");
        }
        return instance;
    }

    public static synchronized AppHolder init(@NonNull Context context, @NonNull AppConfig config) {
        if (null != instance) {
            throw new IllegalStateException("app holder was initialized");
        }

        synchronized (AppHolder.class) {
            if (null == instance) {
                // Keeps the application context rather than the one passed in, so the holder does
                // not hold an activity.
                instance = new AppHolder(context.getApplicationContext(), config);
            } else {
                throw new IllegalStateException("app holder was initialized");
            }
        }
        return instance;
    }

    /**
     * On failure packageInfo stays null, so each version getter retries the load and falls back to
     * its default.
     */
    private void loadPackageInfo() {
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getString(@StringRes int strRes) {
        return context.getString(strRes);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Yields an empty string when the package info can't be loaded or its version name is null or
     * empty.
     */
    public String getVersionName() {
        String versionName = "";

        if (null == packageInfo) {
            loadPackageInfo();
        }

        if (null != packageInfo) {
            versionName = packageInfo.versionName;
            if (versionName == null || versionName.length() <= 0) {
                versionName = "";
            }
        }

        return versionName;
    }

    /**
     * Yields 0 when the package info can't be loaded.
     */
    public int getVersionCode() {
        int versionCode = 0;

        if (null == packageInfo) {
            loadPackageInfo();
        }

        if (null != packageInfo) {
            versionCode = packageInfo.versionCode;
        }

        return versionCode;
    }

    public boolean isEnabled() {
        // A null config reads as disabled.
        return config != null && config.enabled;
    }
}
