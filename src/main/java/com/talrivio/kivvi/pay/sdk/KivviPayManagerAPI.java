/*
 * Looks up the payment service by name in the system service registry and forwards settings writes
 * to it. The constructor connects once and throws if the lookup fails, so later calls can rely on
 * the stored service. Both write methods wrap their data in a one-entry map sent on channel 0.
 */
package com.talrivio.kivvi.pay.sdk;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.talrivio.kivvi.pay.IKivviPayInterface;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class KivviPayManagerAPI {
    private IKivviPayInterface service = null;

    public KivviPayManagerAPI() throws Exception {
        service = connectService();
        if (service == null) {
            throw new Exception("service is null");
        }
    }

    /**
     * ServiceManager is reached through reflection, and any failure, including a missing class or
     * a failed lookup, ends in a null result rather than an exception.
     */
    private IKivviPayInterface connectService() {
        IKivviPayInterface service = null;
        try {
            Class<?> sm = Class.forName("android.os.ServiceManager");
            Method getService = sm.getMethod("getService", String.class);

            IBinder iBinder = null;
            try {
                iBinder = (IBinder) getService.invoke(null, "KivviPayService");
            } catch (Exception e) {
                iBinder = null;
            }

            if (iBinder != null) {
                service = IKivviPayInterface.Stub.asInterface(iBinder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return service;
    }

    public boolean saveSetting(String key, Object value) {
        boolean result = false;

        Map<String, Object> settings = new HashMap<>();
        settings.put(key, value);

        try {
            // A RemoteException is printed and false is returned, the same result as a refusal
            // from the service.
            result = service.saveSettings(0, settings);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;
    }

    public boolean saveSettingParts(String setting, String key, String value) {
        boolean result = false;

        Map<String, Object> settings = new HashMap<>();

        if (TextUtils.isEmpty(setting) || TextUtils.isEmpty(key)) {
            return result;
        }

        // Joins the parts with '|', so setting "A", key "B" and a null value produce "A|B|null"
        // under the fixed key "Setting".
        settings.put("Setting", setting + "|" + key + "|" + value);

        try {
            result = service.saveSettings(0, settings);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;
    }
}
