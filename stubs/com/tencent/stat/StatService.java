package com.tencent.stat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Tencent MTA SDK (com.tencent.stat), not served by any registry:
 * exceptions are written to logcat instead of being sent to the MTA server.
 */
public class StatService {

    public static void reportException(Context context, Throwable throwable) {
        Log.e("MtaSDK", "reportException", throwable);
    }
}
