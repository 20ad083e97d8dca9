/*
 * Binds each order-flow and verification route path to the Activity class that serves it.
 * Navigator.registerMapping files each Class value with its class-mapping navigator. Lookups such
 * as Navigator.lookupActivityClass can only find these routes after RouterInit.registerAll has run
 * this method.
 */
package com.youzan.router;

import com.youzan.cashier.order.gathering.ui.CashPayActivity;
import com.youzan.cashier.order.gathering.ui.GatheringActivity;
import com.youzan.cashier.order.payment.ui.PaymentSuccessActivity;
import com.youzan.cashier.order.payment.ui.ScanPayActivity;
import com.youzan.cashier.order.payment.ui.ScrollScanActivity;
import com.youzan.cashier.order.payment.ui.VerifySendGoodsActivity;
import com.youzan.cashier.order.placeorder.ui.PlaceOrderActivity;
import com.youzan.cashier.order.placeorder.ui.SettlementActivity;

public final class NavRoutermodule_order {
  public static final void registerOrderRoutes() {
    Navigator.registerMapping("//kaidan/cash_pay", CashPayActivity.class);
    Navigator.registerMapping("//kaidan/gathering", GatheringActivity.class);
    Navigator.registerMapping("//kaidan/success", PaymentSuccessActivity.class);
    Navigator.registerMapping("//kaidan/scan_pay", ScanPayActivity.class);
    Navigator.registerMapping("//kaidan/scroll_pay", ScrollScanActivity.class);
    Navigator.registerMapping("//kaidan/create", PlaceOrderActivity.class);
    Navigator.registerMapping("//kaidan/settle_ment", SettlementActivity.class);
    // This route is under the "//verification" prefix, not "//kaidan", so callers must use that
    // full path even though it is registered with the order routes.
    Navigator.registerMapping("//verification/verify", VerifySendGoodsActivity.class);
  }
}
