/*
 * Forwards getUtdid to the static method of the same name in com.ta.utdid2.device.UTDevice,
 * passing the Android context through unchanged.
 */
package com.ut.device;

import android.content.Context;

public class UTDevice {
    public static String getUtdid(Context context) {
        return com.ta.utdid2.device.UTDevice.getUtdid(context);
    }
}
