/*
 * Reads one value from the private preference file share_data, picking the typed getter from the
 * runtime type of the default passed in. A nested holder looks up SharedPreferences.Editor.apply
 * by reflection once, when that holder class is first initialized.
 */
package com.britetra.huiyuanbao.pay.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Method;

public class SPUtil {


    /**
     * For example, a default of 0 (boxed as Integer) calls getInt and returns an Integer. A null
     * default, or one of another type such as Double, returns null without reading the file.
     */
    public static Object getPreferenceValue(Context ctx,String key,Object defaultObject){
        SharedPreferences sp = ctx.getSharedPreferences(
                "share_data", Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }


    private static class SharedPreferencesCompat {
        /**
         * Resolved once when the holder class is initialized; stays null if the lookup throws
         * NoSuchMethodException.
         */
        private static final Method applyMethod = findApplyMethod();
        private static Method findApplyMethod() {
            try {
                Class cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException e) {

            }
            return null;
        }
    }
}
