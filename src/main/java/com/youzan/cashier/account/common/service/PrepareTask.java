package com.youzan.cashier.account.common.service;

import android.content.Context;
import android.provider.Settings;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.DeviceBinding;
import com.youzan.cashier.core.http.service.PrepareService;
import com.youzan.mobile.zannet.transformer.NetTransformer;
import com.youzan.normandy.account.NormandyAccount;
import com.youzan.normandy.account.utils.AppInfoUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * After login: uploads this device (id, type, push id) for the logged-in staff
 */
public class PrepareTask {

    public Observable<DeviceBinding> prepare() {
        Context context = AppHolder.getInstance().getContext();
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Map<String, Object> device = new HashMap<>();
        device.put("deviceId", deviceId);
        device.put("deviceType", AppInfoUtils.getDeviceType(context));
        device.put("pushId", BaseSharedPreferences.getInstance().getValue("device_token", String.class));
        return NetSZServiceFactory.createService(PrepareService.class)
                .uploadDeviceWithLogin(JsonUtil.toJson(device),
                        NormandyAccount.getInstance().getAccountStore().getAdminId(), deviceId)
                .compose(new NetTransformer<DeviceBinding>());
    }
}
