package com.youzan.router;

public final class CallRoutermodule_order {
  public static final void registerCalls() {
  }
}
