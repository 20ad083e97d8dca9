package com.youzan.router;

import com.youzan.cashier.shop.ui.manager.SelectShopActivity;

public final class NavRoutermodule_shop {
  public static final void registerShopRoutes() {
    Navigator.registerMapping("//shop/shop_select", SelectShopActivity.class);
  }
}
