/*
 * Wraps the app's default SharedPreferences in a lazily created singleton. Strings and boxed
 * primitives are stored natively, and any other object is stored as a Gson JSON string. Writes go
 * through put, where a null value removes the key and the edit is applied. Reads go through
 * getValue, which picks the typed getter from the requested class and otherwise parses JSON.
 * getValueWithDefault and getList build on getValue. logout and the clear methods remove fixed
 * groups of keys rather than the whole file.
 */
package com.youzan.cashier.core.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonSyntaxException;
import com.youzan.cashier.base.AppHolder;
import com.youzan.normandy.account.NormandyAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据存储管理操作类
 */

public class BaseSharedPreferences {
    /**
     * These keys are removed by clearAccountKeys, and therefore by logout.
     */
    private static final String[] accountKeys = {"account_info", "last_grant_auth_account"};
    /**
     * These keys are removed by clearShopKeys when logout runs.
     */
    private static final String[] shopKeys = {"shop_info", "shop_setting", "order_info"};
    /**
     * This array is empty, so clearUnusedKeys removes nothing.
     */
    private static final String[] unusedKeys = {};
    /**
     * None of these keys is in the groups that logout clears, so they stay until clearAll wipes
     * the file.
     */
    private static final String[] appKeys = {"device_token",
                                             "region_data",
                                             "last_show_guide_version",
                                             "last_export_email",
                                             "last_check_notification_timr",
                                             "swipecard_status",
                                             "tongdun_token",
                                             "update_app_time",
                                             "last_account",
                                             "auto_print_order_setting"};

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();
    private static BaseSharedPreferences instance;

    private BaseSharedPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Builds the instance on first use from the context AppHolder provides. The second null check
     * inside the lock keeps two racing threads from each creating one.
     */
    public static BaseSharedPreferences getInstance() {
        if (instance == null) {
            synchronized (BaseSharedPreferences.class) {
                if (instance == null) {
                    instance = create(AppHolder.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Returns a new wrapper each time, apart from the shared instance that getInstance keeps.
     */
    public static BaseSharedPreferences create(Context context) {
        return new BaseSharedPreferences(PreferenceManager.getDefaultSharedPreferences(context));
    }

    /**
     * The type checks run before the Gson fallback. For example, Integer 3 is stored as an int,
     * while Double 2.5 or a List is stored as JSON text. A null value removes the key instead of
     * writing one.
     */
    private void putValue(SharedPreferences.Editor editor, String key, Object value) {
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String)value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer)value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long)value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean)value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float)value);
        } else {
            editor.putString(key, gson.toJson(value));
        }
    }

    public void put(@NonNull String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        putValue(editor, key, value);
        // apply updates the in-memory map at once and writes to disk in the background, so a
        // getValue that follows sees the new value.
        editor.apply();
    }

    @Nullable
    public <T> T getValue(@NonNull String key, @NonNull Class<T> clazz) {
        // A missing key gives null rather than the 0 or false defaults below, and
        // getValueWithDefault relies on this.
        if (!preferences.contains(key)) {
            return null;
        } else if (clazz == Integer.class) {
            // If the key holds a different stored type, SharedPreferences throws
            // ClassCastException; getValueWithDefault catches it.
            return (T)(Integer)preferences.getInt(key, 0);
        } else if (clazz == Long.class) {
            return (T)(Long)preferences.getLong(key, 0);
        } else if (clazz == Float.class) {
            return (T)(Float)preferences.getFloat(key, 0);
        } else if (clazz == Boolean.class) {
            return (T)(Boolean) preferences.getBoolean(key, false);
        } else if (clazz == String.class) {
            return (T)(String) preferences.getString(key, null);
        }
        // Any other class is parsed from the stored string; malformed JSON throws
        // JsonSyntaxException.
        return gson.fromJson(preferences.getString(key, null), clazz);
    }

    /**
     * @param clazz 该参数存在的意义在于标注返回值的类型，切勿和 T 的类型相悖
     * @deprecated 请使用 {@link BaseSharedPreferences#getValueWithDefault(String, Object)}
     */
    @Deprecated
    public <T> T getValueOrDefault(@NonNull String key, @NonNull Class<T> clazz, @Nullable T defaultValue) {
        return getValueWithDefault(key, defaultValue);
    }

    /**
     * Reads the key as the runtime class of the default, so a default of 0 reads it as Integer. A
     * missing key, bad JSON or a type clash all return the default. A null default returns null
     * without reading, since there is no class to read with.
     */
    public <T> T getValueWithDefault(@NonNull String key, @Nullable T defaultValue) {

        if (defaultValue == null) {
            return null;
        }
        T result = null;
        try {
            result = (T)getValue(key, defaultValue.getClass());
        } catch (JsonSyntaxException | ClassCastException e) {
        }
        return result != null ? result : defaultValue;
    }

    @Nullable
    public String getString(@NonNull String key) {
        return getValue(key, String.class);
    }

    /**
     * Parses the stored JSON array one element at a time into type and drops elements that come
     * out null, so an array of one object and one JSON null yields a one-item list. Returns null
     * when the key is missing or Gson yields no array.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getList(@NonNull String key, Class<T> type) {
        String content = getString(key);
        if (content == null) {
            return null;
        }
        JsonArray jArray = gson.fromJson(content, JsonArray.class);
        if (jArray == null) {
            return null;
        }
        List<T> result = new ArrayList<>();
        for (int i = 0; i < jArray.size(); i++) {
            T t = gson.fromJson(jArray.get(i).toString(), type);
            if (t != null) {
                result.add(t);
            }
        }
        return result;
    }

    /**
     * Removes every key in this preferences file, including the app-level keys that logout keeps.
     */
    public void clearAll() {
        preferences.edit().clear().apply();
    }

    /**
     * Each key goes through put with null, so each removal is its own applied edit.
     */
    public void clearAccountKeys() {
        for (String key : accountKeys) {
            put(key, null);
        }
    }

    public void clearShopKeys() {
        for (String key : shopKeys) {
            put(key, null);
        }
    }

    public void clearUnusedKeys() {
        for (String key : unusedKeys) {
            put(key, null);
        }
    }

    /**
     * First clears the account library's own store, then removes the unused, shop and account key
     * groups from these preferences.
     */
    public void logout() {
        NormandyAccount.getInstance().getAccountStore().clear();
        clearUnusedKeys();
        clearShopKeys();
        clearAccountKeys();
    }
}
