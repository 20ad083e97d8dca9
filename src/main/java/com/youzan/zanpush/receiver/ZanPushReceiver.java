/*
 * Empty abstract BroadcastReceiver base, extended by the Getui receiver; adds nothing.
 */
package com.youzan.zanpush.receiver;

import android.content.BroadcastReceiver;

public abstract class ZanPushReceiver extends BroadcastReceiver {
}
