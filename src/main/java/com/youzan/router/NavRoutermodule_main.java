package com.youzan.router;

import com.youzan.cashier.main.handover.ui.HandOverActivity;
import com.youzan.cashier.main.ui.MainActivity;
import com.youzan.cashier.main.withdraw.ui.WithdrawAccountActivity;
import com.youzan.cashier.main.withdraw.ui.WithdrawRecordDetailActivity;

public final class NavRoutermodule_main {
  public static final void registerNavigations() {
    Navigator.registerMapping("//home/main", MainActivity.class);
    Navigator.registerMapping("//home/hand_over/detail", HandOverActivity.class);
    Navigator.registerMapping("//withdraw/account", WithdrawAccountActivity.class);
    Navigator.registerMapping("//withdraw/detail", WithdrawRecordDetailActivity.class);
  }
}
