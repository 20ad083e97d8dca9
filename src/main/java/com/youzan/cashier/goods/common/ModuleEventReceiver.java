/*
 * Wires the goods module into the shared sync machinery when the module-init broadcast arrives.
 * onReceive checks the action and then registers three data sources and four data destinations on
 * the RemoteManager singleton.
 */
package com.youzan.cashier.goods.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.youzan.cashier.core.base.Actions;
import com.youzan.cashier.core.provider.sync.RemoteManager;
import com.youzan.cashier.core.provider.sync.handler.CategoryDataDest;
import com.youzan.cashier.core.provider.sync.handler.ProductDataDest;
import com.youzan.cashier.core.provider.sync.handler.SKUDataDest;
import com.youzan.cashier.core.provider.sync.handler.TimeLimitedDiscountDest;

/**
 * 服务接收事件
 */
public class ModuleEventReceiver extends BroadcastReceiver {


    /**
     * Each call creates fresh source and destination instances, and nothing here checks whether
     * they were registered before.
     */
    private void registerSyncHandlers() {

        // Data sources
        RemoteManager.getInstance().registerSource(new ProductDataSource());
        RemoteManager.getInstance().registerSource(new CategoryDataSource());
        RemoteManager.getInstance().registerSource(new TimeLimitedDisDataSource());

        // Data destinations
        RemoteManager.getInstance().registerDest(new SKUDataDest());
        RemoteManager.getInstance().registerDest(new CategoryDataDest());
        RemoteManager.getInstance().registerDest(new ProductDataDest());
        RemoteManager.getInstance().registerDest(new TimeLimitedDiscountDest());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent yields a null action, which the equals check below rejects, so no handlers
        // are registered.
        String action = intent == null ? null : intent.getAction();
        if (Actions.getModuleInitAction(context).equals(action)) {
            registerSyncHandlers();
        }
    }
}
