/*
 * Nests an empty TEMP_TEST interface and two holder classes, each holding a source-retained
 * CheckType annotation.
 */
package com.youzan.cashier.core.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface StockConstant {

    interface TEMP_TEST {
    }

    class StockCheckStaus {
        @Retention(RetentionPolicy.SOURCE)
        public @interface CheckType {
        }
    }

    /**
     * Same annotation name as in StockCheckStaus, so qualify it with the holder class.
     */
    class StockCheckType {

        @Retention(RetentionPolicy.SOURCE)
        public @interface CheckType {
        }
    }
}
