package com.youzan.router;

import com.youzan.cashier.support.DeviceManager;

public final class CallRoutermodule_cashier {
  public static final void registerCalls() {
    RouterInit.registerCalls(DeviceManager.class);
  }
}
