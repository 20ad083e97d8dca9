package com.youzan.router;

public final class NavRoutermodule_device {
  public static final void registerNavigations() {
  }
}
