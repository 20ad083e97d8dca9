package cn.zenvavan.wall.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * Stand-in for the Weipos (WangPOS) "wall" shared data store, kept in the app's SharedPreferences.
 */
public class ShareDataLocal {
    private static ShareDataLocal instance;

    private final SharedPreferences sp;

    private ShareDataLocal(Context context) {
        sp = context.getSharedPreferences("wall_share_data_local", Context.MODE_PRIVATE);
    }

    public static synchronized ShareDataLocal getInstance(Context context) {
        if (instance == null) {
            instance = new ShareDataLocal(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public String getStringValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void setStringValue(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public Integer getIntValue(String key, Integer defValue) {
        return sp.contains(key) ? Integer.valueOf(sp.getInt(key, 0)) : defValue;
    }

    public void setIntValue(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public long getLongValue(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void setLongValue(String key, long value) {
        sp.edit().putLong(key, value).commit();
    }

    public byte[] getBytesValue(String key) {
        String s = sp.getString(key, null);
        return s == null ? null : Base64.decode(s, Base64.NO_WRAP);
    }

    public void setBytesValue(String key, byte[] value) {
        sp.edit().putString(key, value == null ? null : Base64.encodeToString(value, Base64.NO_WRAP)).commit();
    }
}
