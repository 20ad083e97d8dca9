/*
 * Writes debug messages under the tag kv-sdk only when ENV.debugEnabled is set, and skips null
 * messages.
 */
package com.talrivio.kivvidevicessdk.Utils;

import android.util.Log;

public class SdkLog {

    public static void log(String msg) {
        if(msg != null && ENV.debugEnabled)
            Log.d("kv-sdk", msg);
    }
}
