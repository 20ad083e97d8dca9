/*
 * Swipe-to-refresh container that returns false from interception once a gesture's summed
 * horizontal travel exceeds its vertical travel, and reports its own scroll changes to an optional
 * listener.
 */
package com.youzan.cashier.core.widget.swiperefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class YZSwipeRefreshLayout extends SwipeRefreshLayout {

    private float lastX;

    private float lastY;

    private float totalDx;

    private float totalDy;

    private OnScrollViewScrollListener scrollListener = null;

    public YZSwipeRefreshLayout(Context context) {
        super(context);
    }

    public YZSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Totals reset at each touch-down, so comparisons cover one gesture.
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                totalDx = 0;
                totalDy = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getX();
                float currentY = ev.getY();
                // Absolute per-move steps are summed, so direction changes still count: moves (+5,
                // +2) then (−4, +1) give totalDx 9 and totalDy 3, declining interception though
                // the net horizontal shift is 1.
                totalDx += Math.abs(currentX - lastX);
                totalDy += Math.abs(currentY - lastY);
                lastX = currentX;
                lastY = currentY;

                // mostly horizontal movement: leave it to the children
                if (totalDx > totalDy) {
                    return false;
                }
                break;

            default:
                break;
        }

        // Mostly vertical moves and other actions go to the parent's pull-to-refresh handling.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is null until setOnScrollListener is called.
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    public void setOnScrollListener(OnScrollViewScrollListener listener) {
        this.scrollListener = listener;
    }

    public interface OnScrollViewScrollListener {

        void onScrolled(int l, int t, int oldl, int oldt);

    }
}
