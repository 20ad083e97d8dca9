/*
 * Stand-in for the Tongdun anti-fraud SDK (cn.tongdun.android.shell, served by no registry): the device-fingerprint
 * call. There is no fingerprint service here, so the black box is empty and callers skip the upload.
 */
package cn.tongdun.android.shell;

import android.content.Context;

public class FMAgent {

    public static String onEvent(Context context) {
        return "";
    }
}
