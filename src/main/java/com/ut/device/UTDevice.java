package com.ut.device;

import android.content.Context;

public class UTDevice {
    public static String a(Context context) {
        return com.ta.utdid2.device.UTDevice.a(context);
    }
}
