/*
 * Contains only a nested Extra interface with no members.
 */
package com.youzan.cashier.core.constants;

/**
 * 常量类
 */

public interface TableCardConstants {

    interface Extra {
    }
}
