/*
 * Broadcast receiver that registers this module's pay-result sync source and destination with
 * RemoteManager, but only when the received action equals the module-init action for the given
 * context.
 */
package com.youzan.cashier.order.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.youzan.cashier.core.base.Actions;
import com.youzan.cashier.core.provider.sync.RemoteManager;
import com.youzan.cashier.order.common.service.PayResultDataDest;
import com.youzan.cashier.order.common.service.PayResultDataSource;

public class ModuleEventReceiver extends BroadcastReceiver {


    private void registerDataSources() {
        RemoteManager.getInstance().registerSource(new PayResultDataSource());
        RemoteManager.getInstance().registerDest(new PayResultDataDest());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent yields a null action, which fails the equals check below instead of
        // throwing.
        String action = intent == null ? null : intent.getAction();
        if (Actions.getModuleInitAction(context).equals(action)) {
            registerDataSources();
        }
    }
}
