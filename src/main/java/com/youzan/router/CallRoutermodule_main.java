package com.youzan.router;

import com.youzan.cashier.main.common.RemoteApi;

public final class CallRoutermodule_main {
  public static final void registerCalls() {
    RouterInit.registerCalls(RemoteApi.class);
  }
}
