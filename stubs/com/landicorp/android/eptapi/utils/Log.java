package com.landicorp.android.eptapi.utils;

/**
 * Stand-in for the Landi EPT API Log (Landi A8 terminal SDK): b debug, c warning, d info, e error.
 */
public class Log {
    public static void b(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void c(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
