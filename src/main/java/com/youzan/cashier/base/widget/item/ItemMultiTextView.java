package com.youzan.cashier.base.widget.item;

import android.content.Context;
import android.util.AttributeSet;

/**
 * a list row with a title on the left and a text on the right
 */
public class ItemMultiTextView extends ListItemTextView {

    public ItemMultiTextView(Context context) {
        super(context);
    }

    public ItemMultiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRightText(String text) {
        setHint(text);
    }
}
