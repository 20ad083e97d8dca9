package com.youzan.cashier.core.http.task;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.request.UploadCollectInfo;
import com.youzan.cashier.core.http.service.CollectInfoService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.Collections;
import java.util.Locale;

import rx.Observable;

/**
 * Uploads device facts and the anti-fraud token of this device
 */
public class CollectInfoTask {

    public Observable<Object> uploadCollectInfo() {
        Context context = AppHolder.getInstance().getContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        UploadCollectInfo info = new UploadCollectInfo();
        try {
            info.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            info.appVersion = "";
        }
        info.density = String.valueOf(metrics.density);
        info.deviceName = Build.MODEL;
        info.os = "Android";
        info.osVersion = Build.VERSION.RELEASE;
        info.resolution = metrics.widthPixels + "*" + metrics.heightPixels;
        info.locale = Locale.getDefault().toString();
        return NetSZServiceFactory.createService(CollectInfoService.class)
                .uploadCollectInfo(JsonUtil.toJson(info))
                .compose(new NetTransformer<Object>());
    }

    public Observable<Object> uploadUserInfoToken(String token) {
        return NetSZServiceFactory.createService(CollectInfoService.class)
                .uploadSecurityKey(JsonUtil.toJson(Collections.singletonMap("token", token)))
                .compose(new NetTransformer<Object>());
    }
}
