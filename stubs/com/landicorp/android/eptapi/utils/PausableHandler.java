package com.landicorp.android.eptapi.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Landi EPT API PausableHandler (Landi A8 terminal SDK): a(task) runs a task on the main
 * thread, b(task) removes it if it has not run yet.
 */
public class PausableHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void a(Runnable task) {
        handler.post(task);
    }

    public void b(Runnable task) {
        handler.removeCallbacks(task);
    }
}
