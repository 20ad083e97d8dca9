package com.youzan.router;

public final class NavRoutermodule_main {
  public static final void registerNavigations() {
  }
}
