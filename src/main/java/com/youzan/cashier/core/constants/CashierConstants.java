/*
 * Nests two element-free annotations inside the holder classes Role and DeleteCashier, both
 * retained only in source.
 */
package com.youzan.cashier.core.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** 收银台管理类接口 */
public interface CashierConstants {

  class Role {
    /**
     * Discarded by the compiler, so reflection never sees it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RoleType {
    }
  }

  class DeleteCashier {

    @Retention(RetentionPolicy.SOURCE)
    public @interface DeleteCashierType {
    }
  }
}
