/*
 * Exposes a resource-loaded default unit string and "-2147483648", the text of Integer.MIN_VALUE,
 * both fixed once the interface initializes.
 */
package com.youzan.cashier.core.constants;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.core.R;

/**
 * 常量设置
 */

public interface ManageProductConstants {

    String defaultUnit = AppHolder.getInstance()
                                  .getString(R.string.manage_product_default_unit);
    String minIntValue = String.valueOf(Integer.MIN_VALUE);
}
