package com.youzan.cashier.core.base;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    public static final int MODE_ALL = 0;

    private final int space;
    private final int mode;

    public SpacesItemDecoration(int space, int mode) {
        this.space = space;
        this.mode = mode;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mode == MODE_ALL) {
            outRect.set(space, space, space, space);
        }
    }
}
