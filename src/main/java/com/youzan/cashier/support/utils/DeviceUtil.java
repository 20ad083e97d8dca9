package com.youzan.cashier.support.utils;

import android.os.Build;

public class DeviceUtil {

    /**
     * 带刷卡模块的收银机（商米 P1、联迪 A8、杉德）
     */
    public static boolean isSupportedDevice() {
        String model = Build.MODEL == null ? "" : Build.MODEL.toUpperCase();
        return model.startsWith("P1") || model.startsWith("APOS") || model.startsWith("A8") || model.contains("SAND");
    }
}
