/*
 * Fetches the cashier emergency notice from the config center and caches it on the device.
 * fetchEmergencyConfig builds a parameter map holding the fixed notice key and lets the account
 * layer sign it. It then posts the map through the ConfigCenterService gateway endpoint. The reply
 * passes through RemoteTransformer, and the mapping step unwraps the config, saving it under
 * "emergency_notice" in shared preferences before emitting it. Nothing is sent until a caller
 * subscribes to the returned Observable.
 */
package com.youzan.cashier.notice.service;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.http.entity.EmergencyConfig;
import com.youzan.cashier.core.http.response.ConfigCenterResponse;
import com.youzan.cashier.notice.service.retrofit.ConfigCenterService;
import com.youzan.mobile.account.ZanAccount;
import com.youzan.mobile.remote.CarmenServiceFactory;
import com.youzan.mobile.remote.rx.transformer.RemoteTransformer;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class EmergencyNoticeTask {

    /**
     * Sent as the "key" form field of every fetch.
     */
    private final String noticeKey = "notice.emergency.cashier";

    public EmergencyNoticeTask() {
    }

    public Observable<EmergencyConfig> fetchEmergencyConfig() {
        Map<String, String> params = new HashMap<>();
        params.put("key", noticeKey);
        // The signed map replaces params, so the request sends whatever signRequest returns rather
        // than the bare key map.
        params = ZanAccount.getInstance().signRequest(params);
        ConfigCenterService signedAdapter = CarmenServiceFactory.createEntryService(ConfigCenterService.class);
        return signedAdapter.fetchConfig(params)
                .compose(new RemoteTransformer(AppHolder.getInstance().getContext()))
                .map(new Func1<ConfigCenterResponse, EmergencyConfig>() {
                    @Override
                    public EmergencyConfig call(ConfigCenterResponse response) {
                        // A null response emits null downstream and leaves the cached notice
                        // untouched.
                        if (response == null) {
                            return null;
                        } else {
                            BaseSharedPreferences.getInstance().put("emergency_notice", response.config);
                            return response.config;
                        }
                    }
                });
    }
}
