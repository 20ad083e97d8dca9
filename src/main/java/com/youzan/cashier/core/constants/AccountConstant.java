package com.youzan.cashier.core.constants;

/**
 * Account constants
 */

public interface AccountConstant {
}
