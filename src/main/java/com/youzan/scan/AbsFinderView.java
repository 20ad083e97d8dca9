package com.youzan.scan;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * the overlay above the camera preview; only the part of the frame inside {@link #getPreviewRect()} is decoded.
 *
 */
public abstract class AbsFinderView extends View {

    public AbsFinderView(Context context) {
        super(context);
    }

    public AbsFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsFinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @return the finder rectangle, in the coordinates of this view's parent
     */
    public abstract Rect getPreviewRect();
}
