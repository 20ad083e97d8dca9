package com.youzan.router;

import com.youzan.cashier.shop.common.RemoteApi;

public final class CallRoutermodule_shop {
  public static final void registerCalls() {
    RouterInit.registerCalls(RemoteApi.class);
  }
}
