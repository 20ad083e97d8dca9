/*
 * Puts an API path, numeric code and message into a string map and passes it to the Eason reporter
 * under "error". An empty or null path or message is sent as the text "null".
 */
package com.youzan.mobile.zannet.exception;

import android.text.TextUtils;

import com.youzan.eason.Eason;

import java.util.HashMap;
import java.util.Map;

public class EasonUtil {
    public static void reportError(String api_path, int code, String msg) {
        Map<String, String> map = new HashMap<>();
        map.put("api_path", TextUtils.isEmpty(api_path) ? "null" : api_path);
        map.put("code", String.valueOf(code));
        map.put("msg", TextUtils.isEmpty(msg) ? "null" : msg);
        // Any exception from the reporter is printed and swallowed, so reporting can never fail
        // the caller.
        try {
            Eason.getInstance().getReporter().report("error", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
