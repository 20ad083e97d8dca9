package com.youzan.router;

public final class CallRoutermodule_bill {
  public static final void registerCalls() {
  }
}
