/*
 * Central entry point that holds the app credentials, base URL and an AccountStore, and hands them
 * to API objects. A Builder fills in defaults (a preferences-backed store and a three-day token
 * lifetime) and constructs the object. The caller must then register it once with setInstance
 * before getInstance returns it. getApi creates one API object per class by reflection on first
 * use and caches it. signRequest passes parameter signing to CryptoUtil with the stored app id and
 * secret.
 */
package com.youzan.mobile.account;

import android.content.Context;
import android.support.annotation.NonNull;

import com.youzan.mobile.account.api.BaseAPI;

import java.util.HashMap;
import java.util.Map;

public class ZanAccount {
    private AppInfo appInfo;
    private AccountStore accountStore;
    private String baseUrl;
    private Context context;
    /**
     * Cache of API objects keyed by the class passed to getApi, so each class is instantiated at
     * most once per ZanAccount.
     */
    private HashMap<Class<? extends BaseAPI>, BaseAPI> apiInstances;

    /**
     * Volatile, so a thread calling getInstance sees the reference published inside setInstance's
     * synchronized block.
     */
    static volatile ZanAccount instance = null;

    private ZanAccount() {

    }

    private ZanAccount(Context context, String appId, String appSecret, String clientId, String clientSecret, String baseUrl, AccountStore accountStore, long tokenValidTime) {
        this.context = context;
        this.appInfo = new AppInfo(appId, appSecret, clientId, clientSecret, tokenValidTime);
        this.baseUrl = baseUrl;
        this.accountStore = accountStore;
        this.apiInstances = new HashMap();
    }

    public static ZanAccount getInstance() {
        // Returns null until setInstance has been called.
        return instance;
    }

    public static void setInstance(@NonNull ZanAccount zanAccount) {
        if (zanAccount == null) {
            throw new IllegalArgumentException("Singleton must not be null.");
        }
        // Locking on the class makes the check-then-set atomic, so a second registration fails
        // instead of replacing the first.
        synchronized(ZanAccount.class) {
            if (instance != null) {
                throw new IllegalStateException("Singleton already exists.");
            }
            instance = zanAccount;
        }
    }

    public <T extends BaseAPI> T getApi(Class<T> cls) {
        BaseAPI instance = this.apiInstances.get(cls);
        if (instance != null) {
            return (T) instance;
        }
        try {
            // Each API class must declare a constructor taking exactly (Context, AppInfo,
            // AccountStore, String); any other shape, or a constructor that throws, surfaces as
            // IllegalArgumentException.
            BaseAPI api = (BaseAPI) cls.getDeclaredConstructor(new Class[]{Context.class, AppInfo.class, AccountStore.class, String.class}).newInstance(new Object[]{this.context, this.appInfo, this.accountStore, this.baseUrl});
            this.apiInstances.put(cls, api);
            // Assigns the local variable declared above, which shadows the static singleton field;
            // the singleton is untouched.
            instance = api;
            return (T) instance;
        } catch (Exception serviceException) {
            throw new IllegalArgumentException("Illegal Service", serviceException);
        }
    }

    public Map<String, String> signRequest(String method, Map<String, String> bizContent) {
        return CryptoUtil.buildRequestParams(this.appInfo.appId, this.appInfo.appSecret, method, bizContent);
    }

    public Map<String, String> signRequest(Map<String, String> paramMap) {
        // A null method makes buildCommonParams leave out the method entry, so only the common
        // fields and paramMap are signed.
        return signRequest(null, paramMap);
    }

    public AccountStore getAccountStore() {
        return this.accountStore;
    }

    public static class Builder {
        String appId;
        String appSecret;
        AccountStore accountStore;
        String baseUrl;
        String clientId;
        String clientSecret;
        Context context;
        long tokenValidTime;

        public Builder(Context context) {
            // Storing the application context means the built object never holds on to the
            // Activity or other context that was passed in.
            this.context = context.getApplicationContext();
        }

        public Builder setTokenValidTime(long tokenValidTime) {
            this.tokenValidTime = tokenValidTime;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public ZanAccount build() {
            assert this.appId != null;

            assert this.appSecret != null;

            assert this.clientId != null;

            assert this.clientSecret != null;

            if (this.accountStore == null) {
                this.accountStore = new SharedPreferencesAccountStore(this.context);
            }
            // defaults to three days
            if (this.tokenValidTime == 0) {
                // 259200000 = 3 × 24 × 60 × 60 × 1000 ms; a zero set explicitly through
                // setTokenValidTime is replaced too.
                this.tokenValidTime = 259200000;
            }
            // baseUrl is not checked and stays null if setBaseUrl was never called.
            return new ZanAccount(this.context, this.appId, this.appSecret, this.clientId, this.clientSecret, this.baseUrl, this.accountStore, this.tokenValidTime);
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder setClientSecret(String clientSecret) {
            this.clientSecret = clientSecret;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }
    }
}
