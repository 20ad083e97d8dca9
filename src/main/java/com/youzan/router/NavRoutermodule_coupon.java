package com.youzan.router;

public final class NavRoutermodule_coupon {
  public static final void registerNavigations() {
  }
}
