/*
 * Reacts to two broadcasts. An auth failure opens ProxyActivity with the logout message from the
 * extras, and a must-update notice opens CheckUpdateActivity. Other actions do nothing.
 */
package com.youzan.cashier.account.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.youzan.cashier.account.common.ui.CheckUpdateActivity;
import com.youzan.cashier.account.common.ui.ProxyActivity;

public class Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Concatenating with "" turns a null action into the string "null", so the equals calls
        // below never run on null.
        String action = "" + intent.getAction();
        if (action.equals("com.youzan.mobile.zannet.AUTH_FAIL")) {
            // The message stays null when the intent has no extras.
            String message = intent.getExtras() != null ? intent.getExtras().getString("ARGS_LOGOUT_MESSAGE") : null;
            ProxyActivity.start(context, null, message);
        } else if (action.equals("com.youzan.mobile.zannet.MUST_UPDATE")) {
            CheckUpdateActivity.start(context);
        }
    }
}
