/*
 * Adds the single scan-input route to Navigator's class mappings.
 */
package com.youzan.router;

import com.youzan.cashier.scan.ui.ScanInputActivity;

public final class NavRoutermodule_scan {
  public static final void registerScanRoutes() {
    Navigator.registerMapping("//scan/input", ScanInputActivity.class);
  }
}
