package com.youzan.router;

public final class NavRoutermodule_syncard {
  public static final void registerSyncardRoutes() {
  }
}
