/*
 * Broadcast receiver that reacts only to the module-init action for its context. On that action it
 * registers two order data sources and two data destinations with the shared RemoteManager. A null
 * intent or any other action is ignored, and each matching broadcast builds and registers new
 * instances.
 */
package com.youzan.cashier.bill.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.youzan.cashier.bill.common.service.OfflineOrderDataDest;
import com.youzan.cashier.bill.common.service.OfflineOrderDataSource;
import com.youzan.cashier.bill.common.service.OrderSyncDataDest;
import com.youzan.cashier.bill.common.service.OrderSyncDataSource;
import com.youzan.cashier.core.base.Actions;
import com.youzan.cashier.core.provider.sync.RemoteManager;

/**
 * Register Base Provider DataSource
 */
public class ModuleEventReceiver extends BroadcastReceiver {

    private void registerDataSources() {
        RemoteManager.getInstance().registerSource(new OfflineOrderDataSource());
        RemoteManager.getInstance().registerSource(new OrderSyncDataSource());
        RemoteManager.getInstance().registerDest(new OfflineOrderDataDest());
        RemoteManager.getInstance().registerDest(new OrderSyncDataDest());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Treats a null intent as having no action; because equals is called on the expected
        // action, a null action simply fails the match.
        String action = intent == null ? null : intent.getAction();
        if (Actions.getModuleInitAction(context).equals(action)) {
            registerDataSources();
        }
    }
}
