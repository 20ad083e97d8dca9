/*
 * Holds two nested interfaces, InoutLogType and Extras, neither with members.
 */
package com.youzan.cashier.core.constants;

/**
 * 进账相关常量
 */

public interface IncomeConstants {

    interface InoutLogType {
    }

    interface Extras {
    }
}
