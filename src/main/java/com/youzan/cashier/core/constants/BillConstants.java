/*
 * Namespace interface with a nested Extra interface; neither declares any member.
 */
package com.youzan.cashier.core.constants;

/**
 * 开票相关常量
 */

public interface BillConstants {

    interface Extra {
    }
}
