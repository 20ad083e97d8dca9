/*
 * Pairs two empty nested interfaces with RefundOrderStatusType, whose StatusType annotation is
 * source-retained and element-free.
 */
package com.youzan.cashier.core.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** 退款单常量类 */
public interface RefundOrderConstant {

  interface Extra {
  }

  class RefundOrderStatusType {

    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusType {}
  }

  interface RefundOrderStatusText {
  }
}
