/*
 * join builds a comma-separated string from a list, and toJson wraps a map in a JSON array using
 * Gson.
 */
package com.youzan.bizperm;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StringUtil {

    public static String join(@NonNull List list, @Nullable String defaultValue) {
        StringBuffer sb = new StringBuffer();
        for (Object item : list) {
            // A null item is printed as defaultValue. For [1, null, 3] with "x" the result is
            // 1,x,3.
            if (item == null) {
                item = defaultValue;
            }
            if (sb.length() == 0) {
                sb.append(item);
            } else {
                sb.append(",").append(item);
            }
        }
        return sb.toString();
    }

    public static String toJson(Map<String, Object> params) {
        List<Map<String, Object>> lst = new ArrayList<>();
        // Null or empty params give the JSON text [], otherwise a one-element array holding the
        // map.
        if (params != null && !params.isEmpty()) {
            lst.add(params);
        }
        return new Gson().toJson(lst);
    }
}
