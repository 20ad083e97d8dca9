/*
 * Registers the shop module's screens, covering shop creation, selection, verification and
 * settings, as route-path-to-Activity-class mappings in Navigator. Each call passes a Class, so
 * Navigator.navigatorFor sends every entry to its class-mapping navigator, not the method one. The
 * order of calls has no effect on lookups that the shown code performs. Like the other modules, it
 * takes effect only after RouterInit.registerAll has called it.
 */
package com.youzan.router;

import com.youzan.cashier.shop.ui.BindWeChatPublicActivity;
import com.youzan.cashier.shop.ui.CompanyActivity;
import com.youzan.cashier.shop.ui.IndividualActivity;
import com.youzan.cashier.shop.ui.PersonalShopNameActivity;
import com.youzan.cashier.shop.ui.ShopExceedQuotaActivity;
import com.youzan.cashier.shop.ui.ShopInfoActivity;
import com.youzan.cashier.shop.ui.ShopVerifyChooseActivity;
import com.youzan.cashier.shop.ui.ShopVerifyRequestActivity;
import com.youzan.cashier.shop.ui.ShopVerifyResultActivity;
import com.youzan.cashier.shop.ui.manager.ChoiceShopActivity;
import com.youzan.cashier.shop.ui.manager.CreateCashierShopActivity;
import com.youzan.cashier.shop.ui.manager.CreateShopGuideActivity;
import com.youzan.cashier.shop.ui.manager.NewShopActivity;
import com.youzan.cashier.shop.ui.manager.SelectShopMajorActivity;
import com.youzan.cashier.shop.ui.manager.SelectShopActivity;
import com.youzan.cashier.shop.ui.manager.SelectShopMajorTipActivity;

public final class NavRoutermodule_shop {
  public static final void registerShopRoutes() {
    Navigator.registerMapping("//shop/we_chat_bind", BindWeChatPublicActivity.class);
    Navigator.registerMapping("//shop/new", NewShopActivity.class);
    Navigator.registerMapping("//shop/verify_company", CompanyActivity.class);
    Navigator.registerMapping("//shop/shop_select", SelectShopActivity.class);
    Navigator.registerMapping("//shop/info", ShopInfoActivity.class);
    Navigator.registerMapping("//shop/verify_individual", IndividualActivity.class);
    Navigator.registerMapping("//shop/create_cashier_shop", CreateCashierShopActivity.class);
    // These two major-selection screens are registered under "//account/" and not "//shop/", so a
    // caller building their URLs must use the account prefix.
    Navigator.registerMapping("//account/shop_select_major", SelectShopMajorActivity.class);
    Navigator.registerMapping("//account/shop_select_major_tip", SelectShopMajorTipActivity.class);
    Navigator.registerMapping("//shop/modify_shop_name", PersonalShopNameActivity.class);
    Navigator.registerMapping("//shop/exceed_quota", ShopExceedQuotaActivity.class);
    Navigator.registerMapping("//shop/verify_choose", ShopVerifyChooseActivity.class);
    Navigator.registerMapping("//shop/verify_request", ShopVerifyRequestActivity.class);
    Navigator.registerMapping("//shop/verify_result", ShopVerifyResultActivity.class);
    Navigator.registerMapping("//shop/choice_shop", ChoiceShopActivity.class);
    Navigator.registerMapping("//shop/create_cashier_shop_guide", CreateShopGuideActivity.class);
  }
}
