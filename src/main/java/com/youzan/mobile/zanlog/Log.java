/*
 * Static facade over one shared ZanLogger. Until init runs, the logger has no printers, so every
 * logging call is dropped. init attaches a disk printer and a console printer once; the console
 * printer is enabled only while the app is debuggable. After that, each call goes through the
 * logger to every printer whose isLoggable accepts the priority.
 */
package com.youzan.mobile.zanlog;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.annotation.NonNull;

public final class Log {
    private static Logger logger = new ZanLogger();

    private static DiskLogPrinter diskPrinter = null;
    private static AndroidLogPrinter androidPrinter = null;

    private Log() {
        // No instance
    }

    public static String getLogFilePath() {
        if (diskPrinter != null) {
            return diskPrinter.getLogFilePath();
        } else {
            // An empty string before init has created the disk printer.
            return "";
        }
    }

    public static void init(@NonNull final Context context) {
        // Makes repeated init calls no-ops, so printers are never registered twice.
        if (diskPrinter == null && androidPrinter == null) {
            final Context appContext = context.getApplicationContext();
            diskPrinter = new DiskLogPrinter(context);
            androidPrinter = new AndroidLogPrinter() {
                @Override
                public boolean isLoggable(int priority, String tag) {
                    // Evaluated on every message against the app's debuggable flag, so release
                    // builds print to disk only.
                    return (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                }
            };
            // Registration order is the dispatch order: disk first, then console.
            logger.addPrinter(diskPrinter);
            logger.addPrinter(androidPrinter);
        }
    }
    /**
     * debug takes any object; info and error take a format string with optional args.
     */
    public static void debug(String tag, Object obj) {
        logger.debug(tag, obj);
    }

    public static void error(String tag, String msg, Object... args) {
        logger.error(tag, msg, args);
    }

    public static void errorWithThrowable(String tag, Throwable throwable, String msg, Object... args) {
        logger.errorWithThrowable(tag, throwable, msg, args);
    }

    public static void info(String tag, String msg, Object... args) {
        logger.info(tag, msg, args);
    }
}
