package com.youzan.router;

public final class CallRoutermodule_marketing {
  public static final void registerCalls() {
  }
}
