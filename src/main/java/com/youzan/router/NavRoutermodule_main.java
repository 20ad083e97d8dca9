package com.youzan.router;

import com.youzan.cashier.main.ui.MainActivity;

public final class NavRoutermodule_main {
  public static final void registerNavigations() {
    Navigator.registerMapping("//home/main", MainActivity.class);
  }
}
