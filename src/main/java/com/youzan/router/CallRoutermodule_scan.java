package com.youzan.router;

public final class CallRoutermodule_scan {
  public static final void registerCalls() {
  }
}
