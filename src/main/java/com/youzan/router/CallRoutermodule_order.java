package com.youzan.router;

import com.youzan.cashier.order.common.RemoteApi;

public final class CallRoutermodule_order {
  public static final void registerCalls() {
    RouterInit.registerCalls(RemoteApi.class);
  }
}
