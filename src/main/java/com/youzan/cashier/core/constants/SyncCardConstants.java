/*
 * Holds three nested interfaces, VerifyStatus, OfficialSeal and Extra, all empty.
 */
package com.youzan.cashier.core.constants;

/** 微信会员卡同步状态常量 */
public interface SyncCardConstants {
  /** 卡券创建状态 */
  interface VerifyStatus {
  }

  /** 是否是官方印章 */
  interface OfficialSeal {
  }

  interface Extra {
  }
}
