package com.youzan.router;

public final class CallRoutermodule_shop {
  public static final void registerCalls() {
  }
}
