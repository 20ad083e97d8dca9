package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the Getui push SDK's PushManager (com.igexin.sdk): initialize registers this install and hands the
 * client id back the way the SDK does, as a broadcast "com.igexin.sdk.action.&lt;PUSH_APPID&gt;" with action 10002 and
 * "clientid"; a transmission message is handed over the same way with action 10001 and "payload".
 */
public class PushManager {

    private static final PushManager instance = new PushManager();

    private boolean pushOn;

    /** the id this install got on its first registration; kept by the device like the SDK's own storage */
    private String clientId;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(final Context context) {
        final Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (clientId == null) {
                    clientId = UUID.randomUUID().toString().replace("-", "");
                }
                Bundle extras = new Bundle();
                extras.putInt("action", 10002);
                extras.putString("clientid", clientId);
                send(app, extras);
            }
        });
    }

    public void turnOnPush(Context context) {
        pushOn = true;
    }

    public void turnOffPush(Context context) {
        pushOn = false;
    }

    public void stopService(Context context) {
        pushOn = false;
    }

    public String getClientid(Context context) {
        return clientId;
    }

    /**
     * a transmission message reaching this device (stand-in for the Getui service receiving it); false while push is off
     */
    public boolean deliverPayload(Context context, byte[] payload) {
        if (!pushOn) {
            return false;
        }
        Bundle extras = new Bundle();
        extras.putInt("action", 10001);
        extras.putByteArray("payload", payload);
        send(context.getApplicationContext(), extras);
        return true;
    }

    private static void send(Context context, Bundle extras) {
        String appId = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appId = info.metaData == null ? null : info.metaData.getString("PUSH_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            // no app id: nothing registered to receive
        }
        context.sendBroadcast(new Intent("com.igexin.sdk.action." + appId)
                .setPackage(context.getPackageName()).putExtras(extras));
    }
}
