package com.youzan.router;

public final class NavRoutermodule_marketing {
  public static final void registerNavigations() {
  }
}
