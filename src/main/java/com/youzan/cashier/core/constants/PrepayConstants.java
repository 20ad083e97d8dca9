/*
 * Holds three member-less nested interfaces: SwitchStatus, Extra and RechargeWay.
 */
package com.youzan.cashier.core.constants;

/**
 * 预付相关常量
 */
public interface PrepayConstants {

  interface SwitchStatus {
  }

  interface Extra {
  }

  /**
   * 微信渠道充值方式
   */
  interface RechargeWay {
  }
}
