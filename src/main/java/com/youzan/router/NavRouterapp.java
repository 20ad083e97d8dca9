package com.youzan.router;

public final class NavRouterapp {
  public static final void registerNavigations() {
  }
}
