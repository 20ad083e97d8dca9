package com.youzan.ovulaovum;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.youzan.ovulaovum.model.ImageResource;
import com.youzan.ovulaovum.model.SharePlatform;
import com.youzan.ovulaovum.model.ShareInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享入口：短信走系统短信，其他平台把文字与链接交给对应客户端
 */
public enum YZShareSDK {
    INSTANCE;

    private Context context;
    private final Map<SharePlatform, String> appIds = new HashMap<>();

    public void init(Context context, Map<SharePlatform, String> appIds) {
        this.context = context.getApplicationContext();
        this.appIds.clear();
        this.appIds.putAll(appIds);
    }

    public String getAppId(SharePlatform platform) {
        return appIds.get(platform);
    }

    public void share(ShareInfo info) {
        if (info.platform == SharePlatform.SMS) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", info.buildText());
            info.activity.startActivity(intent);
            return;
        }
        if (!isInstalled(info.activity, info.platform.getPackageName())) {
            if (info.onPlatformNotInstalledCallback != null) {
                info.onPlatformNotInstalledCallback.onPlatformNotInstalled();
            }
            return;
        }
        if (info.imageResource == ImageResource.REMOTE && !isNetworkAvailable(info.activity)) {
            if (info.onNetworkFailedCallback != null) {
                info.onNetworkFailedCallback.onNetworkFailed();
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(info.platform.getPackageName());
        if (info.title != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, info.title);
        }
        intent.putExtra(Intent.EXTRA_TEXT, info.buildText());
        try {
            info.activity.startActivity(intent);
            if (info.onQQShareCallback != null) {
                info.onQQShareCallback.onComplete(null);
            }
        } catch (ActivityNotFoundException e) {
            if (info.onPlatformNotInstalledCallback != null) {
                info.onPlatformNotInstalledCallback.onPlatformNotInstalled();
            }
        }
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
