/*
 * Holds nested Extra and ChannelType interfaces, both without members.
 */
package com.youzan.cashier.core.constants;

/** 支付相关常量类 */
public interface PaymentConstants {

  interface Extra {
  }

  interface ChannelType {
  }
}
