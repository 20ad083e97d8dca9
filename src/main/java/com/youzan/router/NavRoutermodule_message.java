package com.youzan.router;

import com.youzan.cashier.message.ui.MessageActivity;

public final class NavRoutermodule_message {
  public static final void registerNavigations() {
    Navigator.registerMapping("//message/detail", MessageActivity.class);
  }
}
