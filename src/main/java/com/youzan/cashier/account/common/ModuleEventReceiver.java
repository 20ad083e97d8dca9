/*
 * Registers the account sync destination and source with RemoteManager when the module-init
 * broadcast arrives; it ignores every other action.
 */
package com.youzan.cashier.account.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.youzan.cashier.core.base.Actions;
import com.youzan.cashier.core.provider.sync.RemoteManager;
import com.youzan.cashier.core.provider.sync.handler.AccountDataDest;

public class ModuleEventReceiver extends BroadcastReceiver {

    private void registerSyncHandlers() {
        // The destination is registered before the source, and each matching broadcast passes new
        // instances of both.
        RemoteManager.getInstance().registerDest(new AccountDataDest());
        RemoteManager.getInstance().registerSource(new AccountDataSource());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent gives a null action, which never equals the init action, so nothing is
        // registered.
        String action = intent == null ? null : intent.getAction();
        if (Actions.getModuleInitAction(context).equals(action)) {
            registerSyncHandlers();
        }
    }
}
