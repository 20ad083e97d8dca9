package com.youzan.mobile.zanlog.strategy;

import android.util.Log;

/**
 * Logcat strategy class which is usefull when logging into system console.
 */
public class LogcatLogStrategy implements LogStrategy {

    @Override
    public void log(int priority, String tag, String message) {
        // println takes the level as given, so priority must be a valid android.util.Log level.
        Log.println(priority, tag, message);
    }
}
