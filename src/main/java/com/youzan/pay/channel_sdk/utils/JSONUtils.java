package com.youzan.pay.channel_sdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 取值
 */
public class JSONUtils {

    /** 取 json 中 key 的值(对象按 json 文本返回), 没有或格式不对时返回默认值 */
    public static String getString(String json, String key, String defaultValue) {
        try {
            JSONObject object = new JSONObject(json);
            return object.isNull(key) ? defaultValue : object.get(key).toString();
        } catch (JSONException e) {
            return defaultValue;
        }
    }
}
