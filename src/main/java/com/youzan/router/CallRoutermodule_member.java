package com.youzan.router;

import com.youzan.cashier.member.common.RemoteApi;

public final class CallRoutermodule_member {
  public static final void registerCalls() {
    RouterInit.registerCalls(RemoteApi.class);
  }
}
