/*
 * Reads two feature switches from the shared preferences store; each key reads as false until
 * something writes it.
 */
package com.youzan.cashier.core.util;

import com.youzan.cashier.core.data.BaseSharedPreferences;

/**
 * APP功能开关（提现等）
 */
public class AppDisableFunction {

    public static boolean isDisableFunction() {
        return BaseSharedPreferences.getInstance().getValueWithDefault("app_disable_function_key", false);
    }

    public static boolean isWithdrawAutoFunction() {
        return BaseSharedPreferences.getInstance().getValueWithDefault("app_withdraw_auto_function_key", false);
    }
}
