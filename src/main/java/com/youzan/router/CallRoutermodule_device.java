package com.youzan.router;

public final class CallRoutermodule_device {
  public static final void registerCalls() {
  }
}
