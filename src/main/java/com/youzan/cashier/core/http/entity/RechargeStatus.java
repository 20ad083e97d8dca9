/*
 * Wraps a numeric recharge status code and sorts it into success or failure.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

@Keep
public class RechargeStatus {

    public static final int PAYINT = 1;
    public static final int PAY_SUCCESS = 2;
    public static final int PAY_FAILED = 3;
    public static final int NO_RECORD = 4;

    public int rechargeStatus;

    public boolean isSuccess() {
        return rechargeStatus == PAY_SUCCESS;
    }

    /**
     * PAYINT, and any code outside 1 to 4, counts as neither success nor failure, so both checks
     * return false for it.
     */
    public boolean isValueFailure() {
        return rechargeStatus == PAY_FAILED
                || rechargeStatus == NO_RECORD;
    }
}
