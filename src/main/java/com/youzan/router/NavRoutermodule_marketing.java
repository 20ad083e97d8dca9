package com.youzan.router;

import com.youzan.cashier.marketing.ui.MarketingActivity;
import com.youzan.cashier.marketing.ui.NoticeListActivity;
import com.youzan.cashier.marketing.ui.OrderSmsRecordActivity;

public final class NavRoutermodule_marketing {
  public static final void registerNavigations() {
    Navigator.registerMapping("//marketing/main", MarketingActivity.class);
    Navigator.registerMapping("//marketing/notice_list", NoticeListActivity.class);
    Navigator.registerMapping("//marketing/order_sms_record", OrderSmsRecordActivity.class);
  }
}
