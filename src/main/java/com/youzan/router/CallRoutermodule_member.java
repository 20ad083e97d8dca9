package com.youzan.router;

public final class CallRoutermodule_member {
  public static final void registerCalls() {
  }
}
