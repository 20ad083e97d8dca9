/*
 * Forwards log calls at three levels to an external Log class; the untagged variants use the
 * calling class's name, read from the stack trace, as the tag.
 */
package com.youzan.cashier.core.util;

import com.youzan.mobile.zanlog.Log;

public class LogUtil {

    /**
     * Index 0 is this method and 1 the public log method, so 2 is that method's caller; the tag is
     * only right when this is called directly from a public log method.
     */
    private static String getCallerClassName() {
        return new Exception().getStackTrace()[2].getClassName();
    }

    public static void logInfo(Object obj) {
        Log.info(getCallerClassName(), obj != null ? obj.toString() : "obj == null");
    }

    public static void logInfoTagged(String tag, String msg) {
        Log.info(tag, msg);
    }

    public static void logError(Object obj) {
        Log.error(getCallerClassName(), obj != null ? obj.toString() : "obj == null");
    }

    public static void logErrorTagged(String tag, String msg) {
        Log.error(tag, msg);
    }

    public static void logDebug(Object obj) {
        Log.debug(getCallerClassName(), obj != null ? obj.toString() : "obj == null");
    }

    public static void logDebugTagged(String tag, String msg) {
        Log.debug(tag, msg);
    }
}
