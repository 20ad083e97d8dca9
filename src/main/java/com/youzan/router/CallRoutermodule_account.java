package com.youzan.router;

public final class CallRoutermodule_account {
  public static final void registerCalls() {
  }
}
