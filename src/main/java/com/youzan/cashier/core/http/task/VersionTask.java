/*
 * Asks the server for the latest app version. The request sends fixed aid and downloadUrlType
 * values together with the device type reported by AppDelegate.
 */
package com.youzan.cashier.core.http.task;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.AppDelegate;
import com.youzan.cashier.core.http.HttpUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.VersionResult;
import com.youzan.cashier.core.http.service.VersionCheckService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class VersionTask {

    public Observable<VersionResult> checkVersion() {
        Map<String, Object> map = new HashMap<>();
        map.put("aid", 1);
        map.put("deviceType", AppDelegate.getInstance().getDeviceType());
        map.put("downloadUrlType", 1);
        String requestJson = JsonUtil.toJson(map);
        // This call passes HttpUtil.freeGatewayUrl as a second argument to createService, which
        // the one-argument calls in the other tasks do not supply.
        return NetSZServiceFactory.createService(VersionCheckService.class, HttpUtil.freeGatewayUrl)
                .getLatestVersion(requestJson)
                .compose(new NetTransformer());
    }

}
