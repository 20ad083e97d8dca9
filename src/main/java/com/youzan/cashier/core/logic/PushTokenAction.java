/*
 * Stores a new push token as the shop info's push id under "shop_info" and separately under
 * "device_token". It then asks the server to bind the device to that token. UpDeviceInfo is posted
 * after the binding call both on onNext and on onNetError.
 */
package com.youzan.cashier.core.logic;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.DeviceBinding;
import com.youzan.cashier.core.http.task.DeviceInfoTask;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.UpDeviceInfo;
import com.youzan.cashier.core.util.LogUtil;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;
import com.youzan.zanpush.PushTokenEvent;

import rx.functions.Action1;

/**
 * 收到推送 token 后触发：保存 token 并绑定设备
 */

public class PushTokenAction implements Action1 {

    /**
     * The event is cast unchecked, so anything other than a PushTokenEvent throws
     * ClassCastException.
     */
    @Override
    public void call(Object o) {
        onPushTokenEvent((PushTokenEvent) o);
    }

    /**
     * A null event is ignored and nothing is stored.
     */
    public void onPushTokenEvent(PushTokenEvent event) {
        if (event != null) {
            String token = event.token;
            LogUtil.logErrorTagged("PushToken", "get token = " + token);
            LogUtil.logErrorTagged("PushToken", "get token = " + token);
            BaseSharedPreferences sharedPreferences = BaseSharedPreferences.getInstance();
            // Falls back to a new ShopInfo, so the token is saved even before any shop info
            // exists.
            ShopInfo shopInfo = sharedPreferences.getValueOrDefault("shop_info", ShopInfo.class, new ShopInfo());
            shopInfo.setPushId(token);
            sharedPreferences.put("shop_info", shopInfo);
            sharedPreferences.put("device_token", token);

            DeviceInfoTask deviceInfoTask = new DeviceInfoTask();
            // The binding runs on each token event, and its errors are handled by
            // NetAlertSubscriber with the application context.
            deviceInfoTask.bindDeviceWithPushId(token).subscribe(new NetAlertSubscriber<DeviceBinding>(AppHolder.getInstance().getContext()) {
                @Override
                public void onNext(DeviceBinding deviceBinding) {
                    RxBus.getInstance().post(new UpDeviceInfo());
                }

                @Override
                public void onNetError(NetException e) {
                    super.onNetError(e);
                    //不管成功失败都要通知更新设备信息
                    RxBus.getInstance().post(new UpDeviceInfo());
                }
            });
        }
    }
}
