package com.youzan.router;

public final class NavRoutermodule_bill {
  public static final void registerNavigations() {
  }
}
