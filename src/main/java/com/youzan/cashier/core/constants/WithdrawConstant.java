/*
 * Nests a WITHDRAW_RECORD interface that declares nothing.
 */
package com.youzan.cashier.core.constants;

/**
 * 提现相关常量类
 */

public interface WithdrawConstant {

    interface WITHDRAW_RECORD {
    }
}
