package com.youzan.router;

import com.youzan.cashier.syncard.common.RemoteApi;

public final class CallRoutermodule_syncard {
  public static final void registerCalls() {
    RouterInit.registerCalls(RemoteApi.class);
  }
}
