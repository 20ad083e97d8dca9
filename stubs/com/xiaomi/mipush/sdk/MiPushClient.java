package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.UUID;

/**
 * Stand-in for the Xiaomi MiPush SDK's client: registerPush registers this install under the app id and hands the
 * reg id back as the SDK does, a "register" command result broadcast to the app's PushMessageReceiver;
 * deliverMessage hands a pass-through message over the same way.
 */
public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("mipush_sdk", Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, final String appId, String appKey) {
        final Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MiPushCommandMessage result = new MiPushCommandMessage();
                result.setCommand(COMMAND_REGISTER);
                if (TextUtils.isEmpty(appId)) {
                    result.setResultCode(70000001);
                } else {
                    String regId = prefs(app).getString("regid", null);
                    if (regId == null) {
                        regId = UUID.randomUUID().toString().replace("-", "");
                        prefs(app).edit().putString("regid", regId).apply();
                    }
                    result.setCommandArguments(Collections.singletonList(regId));
                }
                Logger.log("register " + appId + ": " + result);
                send(app, new Intent().putExtra("command", result));
            }
        });
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().remove("regid").apply();
    }

    public static String getRegId(Context context) {
        return prefs(context).getString("regid", null);
    }

    /**
     * a pass-through message reaching this device (stand-in for the MiPush service receiving it); false if not registered
     */
    public static boolean deliverMessage(Context context, String content) {
        if (getRegId(context) == null) {
            return false;
        }
        MiPushMessage message = new MiPushMessage();
        message.setContent(content);
        send(context.getApplicationContext(), new Intent().putExtra("message", message));
        return true;
    }

    private static void send(Context context, Intent intent) {
        context.sendBroadcast(intent.setAction(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName()));
    }
}
