package com.youzan.router;

import com.youzan.cashier.marketing.ui.MarketingActivity;

public final class NavRoutermodule_marketing {
  public static final void registerNavigations() {
    Navigator.registerMapping("//marketing/main", MarketingActivity.class);
  }
}
