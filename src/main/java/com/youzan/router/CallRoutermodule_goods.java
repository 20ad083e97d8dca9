package com.youzan.router;

public final class CallRoutermodule_goods {
  public static final void registerCalls() {
  }
}
