/*
 * The public modifiers on the two nested interfaces are redundant, as interface members are
 * implicitly public.
 */
package com.youzan.cashier.core.constants;

public interface VerificationConstants {

    public interface OrderVerifyStatus {
    }

    public interface GoodsVerifyStatus {
    }
}
