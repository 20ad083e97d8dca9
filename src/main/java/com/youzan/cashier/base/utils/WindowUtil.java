/*
 * Reads and writes a window's own screen brightness override, which Android applies through that
 * window's layout attributes.
 */
package com.youzan.cashier.base.utils;

import android.view.Window;
import android.view.WindowManager;

public class WindowUtil {

    public static void resetScreenBrightness(final Window value) {
        // 1.0 is full brightness; it does not hand brightness back to the system setting.
        setScreenBrightness(value, 1.0F);
    }

    public static void setScreenBrightness(final Window value, final float brightness) {
        final WindowManager.LayoutParams lp = value.getAttributes();
        lp.screenBrightness = brightness;
        value.setAttributes(lp);
    }

    public static float getScreenBrightness(final Window value) {
        final WindowManager.LayoutParams lp = value.getAttributes();
        return lp.screenBrightness;
    }
}
