package com.youzan.router;

import com.youzan.cashier.coupon.common.RemoteApi;

public final class CallRoutermodule_coupon {
  public static final void registerCalls() {
    RouterInit.registerCalls(RemoteApi.class);
  }
}
