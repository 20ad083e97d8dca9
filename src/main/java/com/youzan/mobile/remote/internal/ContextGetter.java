package com.youzan.mobile.remote.internal;

import android.content.Context;

/**
 * 取得应用的 Context（当前进程的 Application）
 */
public class ContextGetter {

    private static Context context;

    public static Context getContext() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return context;
    }
}
