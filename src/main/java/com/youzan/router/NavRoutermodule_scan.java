package com.youzan.router;

public final class NavRoutermodule_scan {
  public static final void registerScanRoutes() {
  }
}
