/*
 * Registers with MiPushClient using an app id and key read from the application's manifest
 * meta-data, and exposes the registration id as a prefixed token through PushConnection as one
 * lazily created instance. Subscribing to open registers and emits the token at once if a
 * registration id is already known. Otherwise open parks the subscriber in pendingSubscriber,
 * which onTokenReceived completes and onTokenError fails. The id is cached in clientId and only
 * read from the SDK again while empty; close unregisters.
 */
package com.youzan.zanpush.connection;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.youzan.zanpush.LogUtil;

import rx.Observable;
import rx.Subscriber;

public class XiaoMiPushConnection extends PushConnection {
    private String clientId = null;
    private Subscriber pendingSubscriber = null;

    /**
     * The JVM initializes this holder on the first getInstance call, so the instance is created
     * lazily and only once.
     */
    private static class PushConnectionInstanceHolder {
        public static XiaoMiPushConnection instance = new XiaoMiPushConnection();
    }

    public static XiaoMiPushConnection getInstance() {
        return PushConnectionInstanceHolder.instance;
    }

    /**
     * If the package lookup fails, the error is logged and neither registration nor the logger
     * hookup happens, so open's subscriber stays pending with no token.
     */
    private void initPush(Context ctx) {
        try {
            ApplicationInfo appInfo = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);

            String appId = appInfo.metaData.getString("com.xiaomi.mipush.client.appid");
            String appKey = appInfo.metaData.getString("com.xiaomi.mipush.client.appkey");
            MiPushClient.registerPush(ctx, appId, appKey);

            // Routes the SDK's log output, with or without a throwable, into LogUtil at debug
            // level.
            Logger.setLogger(ctx, new LoggerInterface() {

                @Override
                public void log(String content) {
                    LogUtil.d("XiaoMiPushConnection", "MiPush log, s:" + content);
                }

                @Override
                public void log(String content, Throwable throwable) {
                    LogUtil.d("XiaoMiPushConnection",
                              "MiPush log throwable, s:" + content + ", throwable:" + throwable);
                }
            });

        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("XiaoMiPushConnection", "init xiao push exception", e);
        }
    }

    private void stopPush(Context ctx) {
        MiPushClient.unregisterPush(ctx);
    }

    /**
     * Once a non-empty id is cached, the SDK is not asked again; null from the SDK is stored as
     * "".
     */
    private String fetchRegId(Context ctx) {
        if (TextUtils.isEmpty(clientId)) {
            setClientId(MiPushClient.getRegId(ctx));
        }
        return clientId;
    }

    public XiaoMiPushConnection setClientId(String clientId) {
        this.clientId = clientId == null ? "" : clientId;
        return this;
    }

    /**
     * Cold: each subscription registers again with the SDK.
     */
    @Override public Observable<String> open(final Context ctx) {
        return Observable.create(new Observable.OnSubscribe<String>() {

            @Override public void call(Subscriber<? super String> subscriber) {
                initPush(ctx);
                String token = getToken(ctx);
                if (!TextUtils.isEmpty(token)) {
                    subscriber.onNext(token);
                    subscriber.onCompleted();
                } else {
                    // completed later by onTokenReceived or onTokenError
                    pendingSubscriber = subscriber;
                }
            }
        });
    }

    public String getTokenPrefix() {
        return "xiaomi_";
    }

    @Override
    public void close(Context ctx) {
        stopPush(ctx);
    }

    /**
     * Ends the waiting subscriber with an Exception carrying the given message, then clears it.
     * Does nothing when no subscriber is waiting.
     */
    public void onTokenError(String error) {
        if (pendingSubscriber != null) {
            pendingSubscriber.onError(new Exception(error));
            pendingSubscriber = null;
        }
    }

    /**
     * Emits getToken, which may still be "" if the SDK has no registration id yet, then clears the
     * field so a repeated call is a no-op.
     */
    public void onTokenReceived(final Context ctx) {
        if (pendingSubscriber != null) {
            pendingSubscriber.onNext(getToken(ctx));
            pendingSubscriber.onCompleted();
            pendingSubscriber = null;
        }
    }

    @Override public String getToken(Context ctx) {
        String regId = fetchRegId(ctx);
        // A registration id r1 yields xiaomi_r1, while an empty id yields "" rather than the bare
        // prefix.
        return !TextUtils.isEmpty(regId) ? getTokenPrefix() + regId : "";
    }
}
