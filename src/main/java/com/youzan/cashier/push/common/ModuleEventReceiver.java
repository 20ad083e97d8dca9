/*
 * Initialises the push SDK with a new PushReceiver when the module-init broadcast arrives; any
 * other action, or a null intent, is ignored.
 */
package com.youzan.cashier.push.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.youzan.cashier.core.base.Actions;
import com.youzan.cashier.push.PushReceiver;
import com.youzan.zanpush.PushSDKManager;

public class ModuleEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        // Calling equals on the expected action keeps a null action from throwing.
        if (!Actions.getModuleInitAction(context).equals(action)) {
            return;
        }
        PushSDKManager.initPush(context.getApplicationContext(),
                new PushReceiver());
    }
}
