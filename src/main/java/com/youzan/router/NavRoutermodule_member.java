package com.youzan.router;

public final class NavRoutermodule_member {
  public static final void registerNavigations() {
  }
}
