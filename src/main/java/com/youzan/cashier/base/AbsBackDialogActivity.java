/*
 * Back-navigation activity with a half-transparent theme, set before super.onCreate so the layout
 * inflated there uses it.
 */
package com.youzan.cashier.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.youzan.cashier.core.R;

public abstract class AbsBackDialogActivity extends BackActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppCompat_HalfTransparent);
        super.onCreate(savedInstanceState);
    }
}
