/*
 * Builds the bind-device request by putting the device code and merchant name, in that order, into
 * a two-item list. JsonUtil turns the list into one JSON string, which is posted through the
 * device service. NetTransformer adapts the reply into an Observable of Boolean.
 */
package com.youzan.cashier.device.common.service;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.device.common.service.retrofit.DeviceService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class BindDeviceTask {

    public Observable<Boolean> bind(String deviceCode, String merchantName) {
        List<String> params = new ArrayList<>();
        params.add(deviceCode);
        params.add(merchantName);
        String jsonParams = JsonUtil.toJson(params);
        return NetSZServiceFactory.createService(DeviceService.class)
                .bindDevice(jsonParams)
                .compose(new NetTransformer());
    }
}
