package com.youzan.router;

public final class NavRoutermodule_message {
  public static final void registerNavigations() {
  }
}
