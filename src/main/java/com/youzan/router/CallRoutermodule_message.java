package com.youzan.router;

import com.youzan.cashier.message.common.RemoteApi;

public final class CallRoutermodule_message {
  public static final void registerCalls() {
    RouterInit.registerCalls(RemoteApi.class);
  }
}
