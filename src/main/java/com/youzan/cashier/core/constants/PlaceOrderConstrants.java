/*
 * Reads three localized strings from app resources once, when the interface is first initialized.
 */
package com.youzan.cashier.core.constants;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.core.R;

public interface PlaceOrderConstrants {

    /**
     * The three initializers run in declaration order on the first access to any of these fields.
     */
    String titleCode = AppHolder.getInstance().getString(R.string.placeorder_title_code);
    String withoutLabel = AppHolder.getInstance().getString(R.string.without);
    String manualInputName = AppHolder.getInstance().getString(R.string.placeorder_manual_input_name);
}
