package com.youzan.router;

public final class CallRoutermodule_syncard {
  public static final void registerCalls() {
  }
}
