/*
 * Registers the three desk-card screens (binding, card view, detail) under the "//deskcard"
 * prefix, all as Activity class mappings in Navigator.
 */
package com.youzan.router;

import com.youzan.cashier.tablecard.ui.BindTableCardActivity;
import com.youzan.cashier.tablecard.ui.TableCardActivity;
import com.youzan.cashier.tablecard.ui.TableCardDetailActivity;

public final class NavRoutermodule_tablecard {
  public static final void registerTableCardRoutes() {
    Navigator.registerMapping("//deskcard/bind", BindTableCardActivity.class);
    Navigator.registerMapping("//deskcard/tablecard", TableCardActivity.class);
    Navigator.registerMapping("//deskcard/detail", TableCardDetailActivity.class);
  }
}
