package com.youzan.router;

import com.youzan.cashier.bill.ui.BillDetailOrderActivity;
import com.youzan.cashier.bill.ui.BillDetailReturnedActivity;
import com.youzan.cashier.bill.ui.BillReturnGrantAuthActivity;
import com.youzan.cashier.bill.ui.BillSearchActivity;
import com.youzan.cashier.bill.ui.CrossDeviceOrderActivity;

public final class NavRoutermodule_bill {
  public static final void registerNavigations() {
    Navigator.registerMapping("//bill/detail", BillDetailOrderActivity.class);
    Navigator.registerMapping("//bill/return/detail", BillDetailReturnedActivity.class);
    Navigator.registerMapping("//bill/return/auth", BillReturnGrantAuthActivity.class);
    Navigator.registerMapping("//bill/list", BillSearchActivity.class);
    Navigator.registerMapping("//kaidan/cross_device_order", CrossDeviceOrderActivity.class);
  }
}
