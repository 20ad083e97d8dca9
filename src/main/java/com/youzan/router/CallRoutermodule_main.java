package com.youzan.router;

public final class CallRoutermodule_main {
  public static final void registerCalls() {
  }
}
