/*
 * Classifies the device by Build.MODEL as 1, 0 or -1 for any other model, and logs the model on
 * each call. Also holds the debug flag that SdkLog checks.
 */
package com.talrivio.kivvidevicessdk.Utils;

import android.os.Build;

public class ENV {
    public static boolean debugEnabled = false;

    public static int getDeviceKind() {
        String board = Build.MODEL;
        SdkLog.log("devicesName: "+ board);
        if(board.equals("pangu")) {
            return 1;
        }
        else if(board.equals("talrivio-par10")) {
            return 0;
        }
        return -1;
    }
}
