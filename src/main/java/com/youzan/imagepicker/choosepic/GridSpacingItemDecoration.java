/*
 * Splits a fixed spacing among the columns of a grid so every cell gets the same total horizontal
 * offset and the gaps between cells come out equal. With includeEdge, the outer edges and the top
 * of the first row also get the spacing, and each item gets bottom spacing; without it, only the
 * gaps between cells get spacing, plus a top offset from the second row on.
 */
package com.youzan.imagepicker.choosepic;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private boolean includeEdge;
    private int spanCount;

    /**
     * @param spanCount   列数
     * @param spacing     间距
     * @param includeEdge 是否包括边缘
     */
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Column comes from the adapter position, so the camera tile counts as position 0.
        int position = parent.getChildAdapterPosition(view);
        //item所在列
        int column = position % spanCount;

        // Example with 3 columns and 12 px: column 0 gets left 12 and right 4, column 1 gets 8 and
        // 8, column 2 gets 4 and 12, so the edges and the gaps between cells are all 12.
        if (includeEdge) {
            if (position < spanCount) {
                outRect.top = spacing;
            }

            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            outRect.bottom = spacing;
        } else {
            // Example with 3 columns and 12 px: left/right are 0/8, 4/4 and 8/0, so the outer
            // edges get nothing and each gap is 12.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
