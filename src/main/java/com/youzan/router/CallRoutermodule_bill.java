package com.youzan.router;

public final class CallRoutermodule_bill {
  public static final void registerCalls() {
    RouterInit.registerCalls(com.youzan.cashier.bill.common.RemoteApi.class);
    RouterInit.registerCalls(com.youzan.cashier.bill.RemoteApi.class);
  }
}
