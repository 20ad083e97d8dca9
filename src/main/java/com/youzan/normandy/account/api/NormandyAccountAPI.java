/*
 * Sends login and logout requests to a NormandyAccountService built on the default gateway, and
 * updates the account store when a response arrives. The shorter signIn overloads fill in
 * loginType 2 and the app's clientId and clientSecret, then build a JSON body from the app info
 * and device id. signOut defaults to the app's device type. Store writes happen in doOnNext, so
 * they run only when the returned Observable is subscribed and emits.
 */
package com.youzan.normandy.account.api;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.mobile.zannet.transformer.NetTransformer;
import com.youzan.normandy.account.http.NormandyServiceFactory;
import com.youzan.normandy.account.http.response.LoginResponse;
import com.youzan.normandy.account.http.response.LogoutResponse;
import com.youzan.normandy.account.http.service.NormandyAccountService;
import com.youzan.normandy.account.store.NormandyAccountStore;
import com.youzan.normandy.account.store.NormandyAppInfo;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

@Keep
public class NormandyAccountAPI extends BaseNormandyAPI {

    /**
     * These private fields hide the base class's protected fields of the same names; both sets
     * point at the same objects passed to the constructor.
     */
    private NormandyAppInfo mNormandyAppInfo;

    private NormandyAccountStore mNormandyAccountStore;

    private NormandyAccountService mNormandyAccountService;

    public NormandyAccountAPI(Context context, NormandyAppInfo appInfo, NormandyAccountStore accountStore, String deviceId) {
        super(context, appInfo, accountStore, deviceId);
        this.mNormandyAppInfo = appInfo;
        this.mNormandyAccountStore = accountStore;
        // Created once per API object; NormandyAccount caches the API object, so each registered
        // account reuses this one service.
        this.mNormandyAccountService = NormandyServiceFactory.createService(NormandyAccountService.class);
    }

    public Observable<LoginResponse> signIn(String username, String password) {
        return signIn(username, password, 2);
    }

    public Observable<LoginResponse> signIn(String username, String password, int loginType) {
        return signIn(mNormandyAppInfo.clientId, mNormandyAppInfo.clientSecret, username, password, loginType);
    }

    public Observable<LoginResponse> signIn(String clientId, String clientSecret, final String username, String password, int loginType) {
        Map<String, Object> requestParams = new HashMap<>();

        // aid, deviceId, deviceType, loginType, password and yzAccount are always put. clientId
        // and clientSecret are put only when non-empty, so an empty clientSecret leaves that key
        // out of the JSON entirely.
        requestParams.put("aid", mNormandyAppInfo.aid);
        if (!TextUtils.isEmpty(clientId)) {
            requestParams.put("clientId", clientId);
        }
        if (!TextUtils.isEmpty(clientSecret)) {
            requestParams.put("clientSecret", clientSecret);
        }
        requestParams.put("deviceId", mDeviceId);
        requestParams.put("deviceType", mNormandyAppInfo.deviceType);
        requestParams.put("loginType", loginType);
        requestParams.put("password", password);
        requestParams.put("yzAccount", username);

        return mNormandyAccountService.login(new Gson().toJson(requestParams))
                .compose(new NetTransformer<LoginResponse>())
                .doOnNext(new Action1<LoginResponse>() {
                    @Override
                    public void call(LoginResponse response) {
                        // Clearing before saving stops fields from an earlier login from surviving
                        // next to the new one. The username saved is the one the caller passed in,
                        // not the response's yzAccount.
                        mNormandyAccountStore.clear();
                        mNormandyAccountStore.saveLogin(response, username);
                    }
                });
    }

    public Observable<LogoutResponse> signOut() {
        return signOut(mNormandyAppInfo.deviceType);
    }

    public Observable<LogoutResponse> signOut(String deviceType) {
        Map<String, String> requestParams = new HashMap<>();
        // The body carries only deviceType, e.g. {"deviceType": value}.
        requestParams.put("deviceType", deviceType);
        return mNormandyAccountService.logout(new Gson().toJson(requestParams))
                .compose(new NetTransformer<LogoutResponse>())
                .doOnNext(new Action1<LogoutResponse>() {
                    @Override
                    public void call(LogoutResponse response) {
                        // Runs only on an emitted response; if the Observable errors instead, the
                        // stored login is left as it was.
                        mNormandyAccountStore.clear();
                    }
                });
    }
}
