package com.youzan.router;

import com.youzan.cashier.account.common.RemoteApi;

public final class CallRoutermodule_account {
  public static final void registerCalls() {
    RouterInit.registerCalls(RemoteApi.class);
  }
}
