/*
 * Reports whether the app may post notifications by asking AppOpsManager, through reflection,
 * about this app's uid and package.
 */
package com.youzan.cashier.core.util;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.youzan.cashier.base.AppHolder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Check whether the notification is enable by package name .
 */
public class NotificationsUtil {

    /**
     * On API 19 and later, it looks up checkOpNoThrow and the OP_POST_NOTIFICATION constant by
     * name and compares the result with MODE_ALLOWED. Below API 19, or when any of the caught
     * reflection steps fails, it returns true, so failures read as enabled.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isNotificationEnabled() {
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager appOps = (AppOpsManager) AppHolder.getInstance().getContext().getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = AppHolder.getInstance().getContext().getApplicationInfo();
            String pkName = AppHolder.getInstance().getContext().getPackageName();
            int uid = appInfo.uid;
            try {
                Class appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow",
                        Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                // For a static field the object passed to get is ignored, so Integer.class only
                // fills that parameter.
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                return ((Integer) checkOpNoThrowMethod.invoke(appOps, value, uid, pkName) == AppOpsManager.MODE_ALLOWED);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
