/*
 * Holds two nested interfaces, Extra and SwipeCardStatus, each declaring no members.
 */
package com.youzan.cashier.core.constants;

/** 店铺收费配置相关的常量 */
public interface CashierFeeConstant {

  interface Extra {
  }

  interface SwipeCardStatus {
  }
}
