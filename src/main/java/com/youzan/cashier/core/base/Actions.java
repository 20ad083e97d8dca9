package com.youzan.cashier.core.base;

import android.content.Context;

public class Actions {

    /**
     * broadcast action sent once the app is set up; the modules register their parts on it
     */
    public static String getModuleInitAction(Context context) {
        return context.getPackageName() + ".action.MODULE_INIT";
    }
}
