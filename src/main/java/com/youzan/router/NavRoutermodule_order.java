package com.youzan.router;

public final class NavRoutermodule_order {
  public static final void registerOrderRoutes() {
  }
}
