package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the iFlytek MSC SDK (com.iflytek.cloud): keeps the "key=value,..." start-up parameters (appid ...);
 * no iFlytek service is reached, synthesis runs on the platform engine (see SpeechSynthesizer).
 */
public class SpeechUtility {

    private static SpeechUtility utility;

    private final Map<String, String> params = new HashMap<>();

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility();
        for (String pair : params.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                utility.params.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        return utility;
    }
}
