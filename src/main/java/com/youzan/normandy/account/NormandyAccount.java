/*
 * Sets up the process-wide account services. Builder.build() fills any missing credentials from
 * AppInfoUtils, configures the ZanAccount singleton, the ServiceFactory interceptor and the
 * NetServiceFactory cookie jar, then returns a NormandyAccount. The caller must hand that object
 * to setInstance. The registered instance creates API objects by reflection on first use and
 * caches them, passing each one its context, app info, store and device id. getNormandyAccountAPI
 * and YZCookieJar both read through getInstance(), so setInstance must run before either is used.
 */
package com.youzan.normandy.account;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.youzan.mobile.account.ZanAccount;
import com.youzan.mobile.account.api.AccountAPI;
import com.youzan.mobile.account.api.CaptchaAPI;
import com.youzan.mobile.account.remote.AuthInterceptor;
import com.youzan.mobile.remote.ServiceFactory;
import com.youzan.mobile.zannet.NetServiceFactory;
import com.youzan.normandy.account.api.BaseNormandyAPI;
import com.youzan.normandy.account.api.NormandyAccountAPI;
import com.youzan.normandy.account.http.YZCookieJar;
import com.youzan.normandy.account.store.NormandyAccountStore;
import com.youzan.normandy.account.store.NormandyAppInfo;
import com.youzan.normandy.account.store.NormandySharedPreferences;
import com.youzan.normandy.account.utils.AppInfoUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class NormandyAccount {
    private Context context;

    /**
     * Volatile, so getInstance can read this without taking the lock and still see an instance
     * published inside setInstance's synchronized block.
     */
    private static volatile NormandyAccount instance;

    private NormandyAccountStore accountStore;

    private NormandyAppInfo appInfo;

    /**
     * Handed to every API object this class creates; NormandyAccountAPI sends it as the "deviceId"
     * login field.
     */
    private String mDeviceId;

    /**
     * Constructing an instance does not register it; getInstance stays null until setInstance is
     * called with it.
     */
    public NormandyAccount(Context context, NormandyAppInfo appInfo, NormandyAccountStore accountStore, String deviceId) {
        this.context = context;
        this.accountStore = accountStore;
        this.appInfo = appInfo;
        this.mDeviceId = deviceId;

        mApiCache = new HashMap<>();
    }

    public static NormandyAccount getInstance() {
        return NormandyAccount.instance;
    }

    /**
     * Set-once: any second call throws IllegalStateException, even when it passes the same object.
     */
    public static void setInstance(@NonNull NormandyAccount instance) {
        synchronized (NormandyAccount.class) {
            if (NormandyAccount.instance != null) {
                throw new IllegalStateException("Singleton already exists.");
            } else {
                NormandyAccount.instance = instance;
            }
        }
    }

    public NormandyAccountStore getAccountStore() {
        return accountStore;
    }

    /**
     * Holds one API object per API class, created the first time that class is requested.
     */
    private HashMap<Class<? extends BaseNormandyAPI>, BaseNormandyAPI> mApiCache;

    @SuppressWarnings("unchecked")
    private <T extends BaseNormandyAPI> T getOrCreateApi(Class<T> service) {
        T api = (T) mApiCache.get(service);
        if (api == null) {
            try {
                Constructor<T> c = service.getDeclaredConstructor(Context.class, NormandyAppInfo.class, NormandyAccountStore.class, String.class);
                api = c.newInstance(context, appInfo, accountStore, mDeviceId);
                mApiCache.put(service, api);
            } catch (Exception e) {
                throw new IllegalArgumentException("Normandy Account Illegal Service", e);
            }
        }
        return api;
    }

    public NormandyAccountAPI getNormandyAccountAPI() {
        // Goes through getInstance() rather than this, so the API comes from the registered
        // instance's cache, and this throws NullPointerException if setInstance was never called.
        return getInstance().getOrCreateApi(NormandyAccountAPI.class);
    }

    /**
     * AccountAPI and CaptchaAPI come from the ZanAccount singleton that build() configures, not
     * from this class's cache.
     */
    public AccountAPI getAccountAPI() {
        return ZanAccount.getInstance().getApi(AccountAPI.class);
    }

    public CaptchaAPI getCaptchaAPI() {
        return ZanAccount.getInstance().getApi(CaptchaAPI.class);
    }


    /**
     * Only deviceId and appKey have setters; every other field keeps its default and build() fills
     * it in from AppInfoUtils.
     */
    public static class Builder {
        String deviceId;

        String deviceType;

        String accountClientSecret;

        String clientId;

        String clientSecret;

        String appKey;

        int aid;

        long expireTime;

        NormandyAccountStore accountStore;

        Context context;

        public Builder(Context context) {
            // Keeps the application context, so the long-lived objects built here don't hold on to
            // the caller's context, such as an Activity.
            this.context = context.getApplicationContext();
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public NormandyAccount build() {

            // Always replaced with a new NormandySharedPreferences, so any store assigned to the
            // field earlier is overwritten.
            accountStore = new NormandySharedPreferences(context);

            // default validity: three days in milliseconds
            if (expireTime == 0) {
                // 3*24*60*60*1000 = 259,200,000, which fits in an int, so the product doesn't
                // overflow before it widens to long.
                expireTime = 3 * 24 * 60 * 60 * 1000;
            }

            if (TextUtils.isEmpty(appKey)) {
                // This fallback must run first, because the deviceType and accountClientSecret
                // lookups further down are keyed by appKey.
                appKey = AppInfoUtils.getDeviceType(context);
            }

            // aid < 1 treats the unset default 0, and any negative value, as missing.
            if (aid < 1) {
                aid = AppInfoUtils.getAid(context);
            }

            if (TextUtils.isEmpty(clientId)) {
                clientId = AppInfoUtils.getAppId(context);
            }

            if (TextUtils.isEmpty(clientSecret)) {
                clientSecret = AppInfoUtils.getAppSecret(context);
            }

            if (TextUtils.isEmpty(deviceType)) {
                deviceType = AppInfoUtils.getClientId(context, appKey);
            }

            if (TextUtils.isEmpty(accountClientSecret)) {
                accountClientSecret = AppInfoUtils.getClientSecret(context, appKey);
            }


            // Fields are mapped as written: clientId and clientSecret become the app id and app
            // secret, deviceType and accountClientSecret become the client id and client secret,
            // and deviceId is passed to setBaseUrl.
            ZanAccount.setInstance(new ZanAccount.Builder(context)
                    .setAppId(clientId)
                    .setAppSecret(clientSecret)
                    .setClientId(deviceType)
                    .setClientSecret(accountClientSecret)
                    .setBaseUrl(deviceId)
                    .setTokenValidTime(expireTime)
                    .build());

            // Services from ServiceFactory get an AuthInterceptor that reads the same store this
            // builder just created.
            ServiceFactory.setInterceptors(new AuthInterceptor(accountStore));

            // The YZCookieJar reads sKey through NormandyAccount.getInstance(), so the object
            // returned below must be registered before requests go out.
            NetServiceFactory.getInstance()
                    .init(context)
                    .setCookieJar(new YZCookieJar(aid));

            // The returned object is not registered yet; pass it to setInstance.
            return new NormandyAccount(context, new NormandyAppInfo(aid, appKey, clientId, clientSecret, deviceType, accountClientSecret, expireTime),
                    accountStore, deviceId);
        }
    }
}
