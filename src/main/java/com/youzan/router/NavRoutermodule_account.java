package com.youzan.router;

import com.youzan.cashier.account.common.ui.ProxyActivity;

public final class NavRoutermodule_account {
  public static final void registerNavigations() {
    Navigator.registerMapping("//account/dialog", ProxyActivity.class);
  }
}
