package com.youzan.router;

public final class CallRoutermodule_tablecard {
  public static final void registerCalls() {
  }
}
