package com.youzan.router;

public final class NavRoutermodule_tablecard {
  public static final void registerTableCardRoutes() {
  }
}
