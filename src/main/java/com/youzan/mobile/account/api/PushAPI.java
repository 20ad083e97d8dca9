/*
 * Registers and unregisters the device for push through two instances of the same push service
 * interface, one created as an OAuth entry service and one as a plain entry service. set packs the
 * type, device token, version and client id into one map. It then picks the OAuth service when the
 * store holds an access token; otherwise it sends that map signed with the app id and secret.
 * delete always goes through the OAuth service. Both methods reduce the reply to a Boolean success
 * flag.
 */
package com.youzan.mobile.account.api;

import android.content.Context;
import android.support.annotation.NonNull;

import com.youzan.mobile.account.AccountStore;
import com.youzan.mobile.account.AppInfo;
import com.youzan.mobile.account.CryptoUtil;
import com.youzan.mobile.account.remote.services.PushService;
import com.youzan.mobile.remote.CarmenServiceFactory;
import com.youzan.mobile.remote.rx.transformer.RemoteTransformer;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class PushAPI extends BaseAPI {
    private PushService pushOAuthEntryService;
    private PushService pushEntryService;

    public PushAPI(Context context, AppInfo appInfo, AccountStore accountStore, String userAgent) {
        super(context, appInfo,  accountStore, userAgent);
        pushOAuthEntryService  = CarmenServiceFactory.createOauthEntryService(PushService.class);
        pushEntryService = CarmenServiceFactory.createEntryService(PushService.class);
    }

    public Observable<Boolean> delete() {
        Context context = getContext();

        // The flag comes from SuccessOrNotResponse.isSuccessful, which reads is_success.
        return pushOAuthEntryService.unregisterPush()
                .compose(new RemoteTransformer<>(context))
                .map(response -> response.isSuccessful());
    }

    public Observable<Boolean> set(@NonNull String type, @NonNull String deviceToken, @NonNull String version) {
        AppInfo appInfo = getAppInfo();
        AccountStore accountStore = getAccountStore();
        Context context = getContext();

        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("device_token", deviceToken);
        params.put("version", version);
        params.put("client_id", appInfo.clientId);

        // Signed-in users go through the OAuth entry service. Anonymous calls wrap the same four
        // parameters in an app-secret signature tied to the gateway path below.
        if (accountStore.hasAccessToken()) {
            return pushOAuthEntryService.registerPush(params)
                    .compose(new RemoteTransformer<>(context))
                    .map(response -> response.response.success);
        } else {
            return pushEntryService.registerPush(CryptoUtil.buildRequestParams(
                    appInfo.appId, appInfo.appSecret, "/gw/entry/kdtpartner.app.active/1.0.0/set", params))
                    .compose(new RemoteTransformer<>(context))
                    .map(response -> response.response.success);
        }
    }
}
