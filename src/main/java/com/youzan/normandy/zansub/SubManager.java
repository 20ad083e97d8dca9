/*
 * Sends a route path plus JSON text to the customer display of a T1 terminal, choosing the
 * transport from the device model and serial. On the host (serial beginning T105), the path is
 * instantiated through the router as a comm object with a SunMi7Proxy. On any other t1host device,
 * SunMi14 asks the display service to open this app and then sends the path as a command. init
 * must be called once before getInstance or sendSubData.
 */
package com.youzan.normandy.zansub;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.youzan.normandy.zansub.device.SunMi14;
import com.youzan.normandy.zansub.proxy.BaseSubComm;
import com.youzan.normandy.zansub.proxy.SunMi7Proxy;
import com.youzan.router.Navigator;

public class SubManager {

    private Context context;
    private static SubManager instance;
    private SunMi14 sunMi14;
    private SunMi7Proxy proxy;

    public static boolean isT1Master() {
        return android.os.Build.MODEL.equals("t1host") && android.os.Build.SERIAL.startsWith("T105");
    }

    public static boolean isT1Slave() {
        return android.os.Build.MODEL.equals("t1host") && !android.os.Build.SERIAL.startsWith("T105");
    }

    public static boolean isT1Sub14() {
        return "t1sub14".equals(android.os.Build.MODEL);
    }

    private SubManager(Context context) {
        this.context = context;
    }

    public static synchronized SubManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SubManager wasn't initialized");
        }
        return instance;
    }

    public static synchronized SubManager init(@NonNull Context context) {
        if (instance != null) {
            throw new IllegalStateException("SubManager was initialized");
        }
        synchronized (SubManager.class) {
            if (instance != null) {
                throw new IllegalStateException("SubManager was initialized");
            }
            // The instance is assigned before initDevices because the SunMi14 constructor calls
            // getInstance for the context; swapping the two would throw IllegalStateException.
            instance = new SubManager(context.getApplicationContext());
            instance.initDevices();
        }
        return instance;
    }

    private void initDevices() {
        sunMi14 = new SunMi14();
        proxy = new SunMi7Proxy();
    }

    public void sendSubData(String path, String param) {
        if (isT1Master()) {
            try {
                // Any failure, including a route object that is not a BaseSubComm, is caught and
                // only printed.
                BaseSubComm subImpl = (BaseSubComm) Navigator.instantiate(path, proxy);
                Bundle extras = new Bundle();
                extras.putString("json", param);
                subImpl.send(extras);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isT1Slave()) {
            sunMi14.sendOpenApp();
            sunMi14.sendJson(path, param);
        }
    }

    public Context getContext() {
        return context;
    }
}
