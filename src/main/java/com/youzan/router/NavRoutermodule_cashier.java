package com.youzan.router;

import com.youzan.cashier.core.sub.InnerComm;
import com.youzan.cashier.core.sub.SubDisplayActivity;

public final class NavRoutermodule_cashier {
  public static final void registerNavigations() {
    Navigator.registerMapping("//sub/main", SubDisplayActivity.class);
    Navigator.registerMapping("//sub/inner/comm", InnerComm.class);
  }
}
