package com.youzan.router;

import com.youzan.cashier.bill.income.ui.IncomeActivity;
import com.youzan.cashier.main.handover.ui.HandOverActivity;
import com.youzan.cashier.main.mine.ui.CashierListActivity;
import com.youzan.cashier.main.mine.ui.OpenSwipeCardActivity;
import com.youzan.cashier.main.prepay.ui.PrepayActivity;
import com.youzan.cashier.main.ui.ActivitiesActivity;
import com.youzan.cashier.main.recharge.ui.RechargeActivity;
import com.youzan.cashier.main.ui.MainActivity;
import com.youzan.cashier.main.verify.ui.VerifyActivity;
import com.youzan.cashier.main.withdraw.ui.WithdrawAccountActivity;
import com.youzan.cashier.main.withdraw.ui.WithdrawActivity;
import com.youzan.cashier.main.withdraw.ui.WithdrawRecordDetailActivity;

public final class NavRoutermodule_main {
  public static final void registerNavigations() {
    Navigator.registerMapping("//home/main", MainActivity.class);
    Navigator.registerMapping("//home/hand_over/detail", HandOverActivity.class);
    Navigator.registerMapping("//withdraw/account", WithdrawAccountActivity.class);
    Navigator.registerMapping("//withdraw/detail", WithdrawRecordDetailActivity.class);
    Navigator.registerMapping("//revenue/income", IncomeActivity.class);
    Navigator.registerMapping("//recharge/recharge", RechargeActivity.class);
    Navigator.registerMapping("//mine/open_swipe_card", OpenSwipeCardActivity.class);
    Navigator.registerMapping("//withdraw/main", WithdrawActivity.class);
    Navigator.registerMapping("//home/activities", ActivitiesActivity.class);
    Navigator.registerMapping("//cashier/list", CashierListActivity.class);
    Navigator.registerMapping("//prepay/prepay", PrepayActivity.class);
    Navigator.registerMapping("//verify/code", VerifyActivity.class);
  }
}
