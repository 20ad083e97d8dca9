/*
 * Stores and reads values in the private SharedPreferences file "share_data", choosing the typed
 * putter or getter from the runtime class of the value, or of the default on reads. Writes go
 * through an inner helper that resolves Editor.apply by reflection once and falls back to a
 * blocking commit when that method is missing or its call fails. A value must be read back with a
 * default of the same type it was stored with.
 */
package com.youzan.pay.channel_sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * sp工具类
 * 文件中存放5种类型数据  String  Long  Boolean  Int Float
 */
public class SPUtil {
    /**
     * 存入值, 其他类型按 toString() 存为字符串
     */
    public static void putSharedData(Context context, String key, Object value) {
        // Every call reopens the same "share_data" file, so all keys share one namespace.
        SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, such as Double, is stored as its toString() text and must be read
            // back with a String default; a null value reaches toString() and throws
            // NullPointerException.
            editor.putString(key, value.toString());
        }
        SharedPreferencesCompat.applyEditor(editor);
    }

    /**
     * 获取SP数据, 按默认值的类型读取, 不支持的类型返回 null
     */
    public static Object getSharedData(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        // The default's type picks the getter; a key stored with another type makes
        // SharedPreferences throw ClassCastException.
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
        } else {
            // A null default or an unsupported type such as Double returns null without touching
            // the file.
            return null;
        }
    }

    /**
     * 兼容工具类: 通过反射调用 apply, 不可用时使用 commit
     */
    private static class SharedPreferencesCompat {
        /**
         * Resolved once when the class loads; null means Editor has no apply method.
         */
        private static final Method applyMethod = findApplyMethod();

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }
            return null;
        }

        public static void applyEditor(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    // apply writes to memory at once and to disk in the background, without
                    // blocking the caller.
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            // Reached when apply is missing or its reflective call threw; commit writes
            // synchronously and its result is ignored.
            editor.commit();
        }
    }
}
