package com.youzan.router;

import com.youzan.cashier.shop.ui.BindWeChatPublicActivity;
import com.youzan.cashier.shop.ui.CompanyActivity;
import com.youzan.cashier.shop.ui.IndividualActivity;
import com.youzan.cashier.shop.ui.PersonalShopNameActivity;
import com.youzan.cashier.shop.ui.ShopInfoActivity;
import com.youzan.cashier.shop.ui.ShopVerifyChooseActivity;
import com.youzan.cashier.shop.ui.ShopVerifyRequestActivity;
import com.youzan.cashier.shop.ui.ShopVerifyResultActivity;
import com.youzan.cashier.shop.ui.manager.CreateCashierShopActivity;
import com.youzan.cashier.shop.ui.manager.SelectShopMajorActivity;
import com.youzan.cashier.shop.ui.manager.SelectShopActivity;

public final class NavRoutermodule_shop {
  public static final void registerShopRoutes() {
    Navigator.registerMapping("//shop/we_chat_bind", BindWeChatPublicActivity.class);
    Navigator.registerMapping("//shop/verify_company", CompanyActivity.class);
    Navigator.registerMapping("//shop/shop_select", SelectShopActivity.class);
    Navigator.registerMapping("//shop/info", ShopInfoActivity.class);
    Navigator.registerMapping("//shop/verify_individual", IndividualActivity.class);
    Navigator.registerMapping("//shop/create_cashier_shop", CreateCashierShopActivity.class);
    Navigator.registerMapping("//account/shop_select_major", SelectShopMajorActivity.class);
    Navigator.registerMapping("//shop/modify_shop_name", PersonalShopNameActivity.class);
    Navigator.registerMapping("//shop/verify_choose", ShopVerifyChooseActivity.class);
    Navigator.registerMapping("//shop/verify_request", ShopVerifyRequestActivity.class);
    Navigator.registerMapping("//shop/verify_result", ShopVerifyResultActivity.class);
  }
}
