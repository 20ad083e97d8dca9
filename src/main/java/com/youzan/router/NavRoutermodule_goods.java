package com.youzan.router;

import com.youzan.cashier.goods.ui.AddGoodsActivity;
import com.youzan.cashier.goods.ui.ManageGoodsActivity;

public final class NavRoutermodule_goods {
  public static final void registerNavigations() {
    Navigator.registerMapping("//goods/manage", ManageGoodsActivity.class);
    Navigator.registerMapping("//goods/create", AddGoodsActivity.class);
  }
}
