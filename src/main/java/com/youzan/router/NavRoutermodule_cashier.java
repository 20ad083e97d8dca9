package com.youzan.router;

public final class NavRoutermodule_cashier {
  public static final void registerNavigations() {
  }
}
