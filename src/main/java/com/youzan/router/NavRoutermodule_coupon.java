package com.youzan.router;

import com.youzan.cashier.coupon.ui.CouponDetailActivity;
import com.youzan.cashier.coupon.ui.CouponListActivity;
import com.youzan.cashier.coupon.ui.CouponScanActivity;

public final class NavRoutermodule_coupon {
  public static final void registerNavigations() {
    Navigator.registerMapping("//scrm/coupon/coupon", CouponListActivity.class);
    Navigator.registerMapping("//scrm/coupon/detail", CouponDetailActivity.class);
    Navigator.registerMapping("//scrm/coupon/scan", CouponScanActivity.class);
  }
}
