package com.youzan.router;

public final class NavRoutermodule_account {
  public static final void registerNavigations() {
  }
}
