package com.youzan.router;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 路由表：//host/path（不含 scheme 和参数）→ 值
 */
class MappingNavigator<T> {

    protected final Map<String, T> mappings = new HashMap<>();

    static String keyOf(Uri uri) {
        String path = uri.getPath() == null ? "" : uri.getPath();
        String key = TextUtils.isEmpty(uri.getAuthority()) ? path : "//" + uri.getAuthority() + path;
        while (key.length() > 1 && key.endsWith("/")) {
            key = key.substring(0, key.length() - 1);
        }
        return key;
    }

    @SuppressWarnings("unchecked")
    void register(String mapping, Object value) {
        mappings.put(keyOf(Uri.parse(mapping)), (T) value);
    }

    T find(Uri uri) {
        return mappings.get(keyOf(uri));
    }
}
