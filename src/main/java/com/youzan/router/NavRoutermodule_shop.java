package com.youzan.router;

public final class NavRoutermodule_shop {
  public static final void registerShopRoutes() {
  }
}
