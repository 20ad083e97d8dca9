/*
 * A minimal RelativeLayout holding one TextView created in code, whose text only setHint changes.
 * The constructor is protected, so only subclasses or this package can build it.
 */
package com.youzan.cashier.base.widget.item;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 隐藏View-只有Hint对外
 */

public class SimpleListIconItemView extends RelativeLayout {

    private TextView hintView;

    public void setHint(String hint) {
        hintView.setText(hint);
    }

    protected SimpleListIconItemView(Context context) {
        super(context);
        hintView = new TextView(context);
        addView(hintView);
    }
}
