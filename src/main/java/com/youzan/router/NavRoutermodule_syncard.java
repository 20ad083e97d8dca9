/*
 * Maps the card-sync service route to its Activity in Navigator's class mappings.
 */
package com.youzan.router;

import com.youzan.cashier.syncard.ui.SyncCardServiceActivity;

public final class NavRoutermodule_syncard {
  public static final void registerSyncardRoutes() {
    Navigator.registerMapping("//syncard/service", SyncCardServiceActivity.class);
  }
}
