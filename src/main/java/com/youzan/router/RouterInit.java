/*
 * Fills Navigator's registries by calling, for each module in turn, its method-call registration
 * and then its route registration. registerAll must run before any Navigator lookup, because
 * lookups find only what has been registered. registerCalls(Class) scans one class reflectively
 * for @Call methods and registers each as a MethodHolder, so it belongs to the call side of the
 * registration.
 */
package com.youzan.router;

import com.youzan.router.annotation.Call;

import java.lang.reflect.Method;

public final class RouterInit {
  public static final void registerAll() {
    CallRouterapp.registerCalls();
    NavRouterapp.registerNavigations();
    
    CallRoutermodule_account.registerCalls();
    NavRoutermodule_account.registerNavigations();

    CallRoutermodule_bill.registerCalls();
    NavRoutermodule_bill.registerNavigations();

    CallRoutermodule_cashier.registerCalls();
    NavRoutermodule_cashier.registerNavigations();

    CallRoutermodule_coupon.registerCalls();
    NavRoutermodule_coupon.registerNavigations();

    CallRoutermodule_device.registerCalls();
    NavRoutermodule_device.registerNavigations();

    CallRoutermodule_goods.registerCalls();
    NavRoutermodule_goods.registerNavigations();

    CallRoutermodule_main.registerCalls();
    NavRoutermodule_main.registerNavigations();

    CallRoutermodule_marketing.registerCalls();
    NavRoutermodule_marketing.registerNavigations();

    CallRoutermodule_member.registerCalls();
    NavRoutermodule_member.registerNavigations();

    CallRoutermodule_message.registerCalls();
    NavRoutermodule_message.registerNavigations();

    CallRoutermodule_order.registerCalls();
    NavRoutermodule_order.registerOrderRoutes();

    CallRoutermodule_scan.registerCalls();
    NavRoutermodule_scan.registerScanRoutes();

    CallRoutermodule_shop.registerCalls();
    NavRoutermodule_shop.registerShopRoutes();

    CallRoutermodule_syncard.registerCalls();
    NavRoutermodule_syncard.registerSyncardRoutes();

    CallRoutermodule_tablecard.registerCalls();
    NavRoutermodule_tablecard.registerTableCardRoutes();

  }

  /**
   * registers every @Call method of the class under its names (the method's name when none is given)
   */
  static void registerCalls(Class<?> api) {
    // getDeclaredMethods returns private methods as well as public ones, but not inherited
    // methods, so @Call methods on a superclass are not registered.
    for (Method method : api.getDeclaredMethods()) {
      Call call = method.getAnnotation(Call.class);
      if (call != null) {
        for (String name : call.value()) {
          // An empty name falls back to the method name: a method foo marked @Call({"", "x"}) is
          // registered as both "foo" and "x". A non-static method makes registerMapping throw
          // IllegalStateException, because navigatorFor accepts only static MethodHolders.
          Navigator.registerMapping(name.isEmpty() ? method.getName() : name, new MethodHolder(method));
        }
      }
    }
  }
}
