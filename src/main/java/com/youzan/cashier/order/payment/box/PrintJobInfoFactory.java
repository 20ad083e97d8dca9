/*
 * Holds an empty receipt-type annotation that is kept only in source, not at runtime.
 */
package com.youzan.cashier.order.payment.box;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PrintJobInfoFactory {

    /**
     * 小票类型
     * */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RECEIPT_TYPE {

    }
}
