package com.youzan.router;

public final class CallRoutermodule_coupon {
  public static final void registerCalls() {
  }
}
