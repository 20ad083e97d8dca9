/*
 * Drawable that fills its bounds with one rounded rectangle drawn by a single Paint. Alpha and
 * colour filter are passed to that Paint, and opacity is reported as translucent.
 */
package com.youzan.cashier.core.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 圆角的Drawable
 */

public class RoundCornerDrawable extends Drawable {

    private float radius;
    private Paint paint = new Paint();

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect rect = getBounds();
        if (rect != null && !rect.isEmpty()) {
            // The rect starts at 0,0 with the bounds' size, so bounds (10,20,110,70) draw as
            // 0,0,100,50 in canvas coordinates; empty bounds draw nothing.
            RectF rectF = new RectF(0, 0, rect.right - rect.left, rect.bottom - rect.top);
            canvas.drawRoundRect(rectF, radius, radius, paint);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
}
