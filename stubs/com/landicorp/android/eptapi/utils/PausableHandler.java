package com.landicorp.android.eptapi.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Landi EPT API PausableHandler (Landi A8 terminal SDK): post runs a task on the main
 * thread, removeCallbacks removes it if it has not run yet.
 */
public class PausableHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void post(Runnable task) {
        handler.post(task);
    }

    public void removeCallbacks(Runnable task) {
        handler.removeCallbacks(task);
    }
}
