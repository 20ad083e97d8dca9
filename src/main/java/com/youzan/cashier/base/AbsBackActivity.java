/*
 * Supplies the shared back-navigation base layout, so subclasses provide only their content
 * layout.
 */
package com.youzan.cashier.base;

import com.youzan.cashier.core.R;

public abstract class AbsBackActivity extends BackActivity {

    @Override
    public int getBaseLayoutId() {
        return R.layout.activity_abs_back;
    }
}
