package com.youzan.router;

public final class CallRoutermodule_message {
  public static final void registerCalls() {
  }
}
