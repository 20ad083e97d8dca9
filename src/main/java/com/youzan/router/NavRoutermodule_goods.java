package com.youzan.router;

public final class NavRoutermodule_goods {
  public static final void registerNavigations() {
  }
}
