package com.youzan.router;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 方法路由：一个名字可以注册多个重载，按参数个数和类型选择
 */
class MethodNavigator extends MappingNavigator<MethodHolder> {

    private final Map<String, List<MethodHolder>> overloads = new HashMap<>();

    @Override
    void register(String mapping, Object value) {
        super.register(mapping, value);
        String key = keyOf(Uri.parse(mapping));
        List<MethodHolder> holders = overloads.get(key);
        if (holders == null) {
            holders = new ArrayList<>();
            overloads.put(key, holders);
        }
        holders.add((MethodHolder) value);
    }

    MethodHolder findMethodForArgs(Uri uri, Object[] args) {
        List<MethodHolder> holders = overloads.get(keyOf(uri));
        if (holders == null) {
            return null;
        }
        int count = args == null ? 0 : args.length;
        for (MethodHolder holder : holders) {
            Class<?>[] types = holder.getParameterTypes();
            if (types.length != count) {
                continue;
            }
            boolean matched = true;
            for (int i = 0; i < count && matched; i++) {
                matched = args[i] == null ? !types[i].isPrimitive() : box(types[i]).isInstance(args[i]);
            }
            if (matched) {
                return holder;
            }
        }
        return null;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }
}
