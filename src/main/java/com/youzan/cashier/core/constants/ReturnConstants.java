package com.youzan.cashier.core.constants;

/**
 * return constants
 */

public interface ReturnConstants {
}
