/*
 * Stretches the list to the full height of its content by swapping the parent's height limit for a
 * near-unbounded AT_MOST one before the normal measure pass runs.
 */
package com.youzan.cashier.core.widget.expand;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.youzan.titan.TitanRecyclerView;

public class ExpandTitanRecyclerView extends TitanRecyclerView {

    public ExpandTitanRecyclerView(Context context) {
        super(context);
    }

    public ExpandTitanRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandTitanRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure with a very large AT_MOST height so the list expands to show all items
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The size is shifted right by two because MeasureSpec keeps the mode in the top two bits,
        // so only 30 bits are left for the size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
