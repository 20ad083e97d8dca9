/*
 * Same panel as HunterView, but the column count is chosen from the number of items before they
 * are shown.
 */
package com.dornevik.hunterview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

public class SmartHunterView extends HunterView {

    public SmartHunterView(final Context context) {
        super(context);
    }

    public SmartHunterView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartHunterView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setHunterItemList(List<HunterItem> items) {
        if (items != null) {
            // Counts divisible by 4 get 4 columns and all others get 3: 8 items give two rows of
            // 4, and 6 items give two rows of 3.
            if (items.size() % 4 == 0) {
                setColumnNum(4);
            } else {
                setColumnNum(3);
            }
        }

        super.setHunterItemList(items);
    }

}
