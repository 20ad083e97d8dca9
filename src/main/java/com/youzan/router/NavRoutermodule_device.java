package com.youzan.router;

import com.youzan.cashier.device.ui.DeviceActivity;
import com.youzan.cashier.device.ui.DeviceBindActivity;

public final class NavRoutermodule_device {
  public static final void registerNavigations() {
    Navigator.registerMapping("//device/main", DeviceActivity.class);
    Navigator.registerMapping("//device/create", DeviceBindActivity.class);
  }
}
