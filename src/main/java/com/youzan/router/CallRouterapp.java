package com.youzan.router;

public final class CallRouterapp {
  public static final void registerCalls() {
  }
}
