/*
 * Custom dot view. init reads width, height, radius and stroke dimensions from the RedPoint
 * styleable, and onDraw paints a white disc and then a smaller red disc on top of it, leaving a
 * white ring.
 */
package com.youzan.cashier.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.youzan.cashier.core.R;

/**
 * 红点view
 */
public class RedPointView extends View{

    private Paint paint;
    private int width;
    private int height;
    private int radius;
    private int stroke;

    public RedPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RedPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.RedPoint);
        width = t.getDimensionPixelSize(R.styleable.RedPoint_redPointWidth, 0);
        height = t.getDimensionPixelSize(R.styleable.RedPoint_redPointHeight, 0);
        radius = t.getDimensionPixelSize(R.styleable.RedPoint_redPointRadius, 0);
        stroke = t.getDimensionPixelSize(R.styleable.RedPoint_redPointStroke, 0);
        t.recycle();
    }

    /**
     * onDraw
     *
     * @param canvas canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(getResources().getColor(R.color.white));
        // width and height serve as the circle centre, not its size. With radius 10px and stroke
        // 2px, the red disc has radius 8px, leaving a 2px white ring; missing attributes default
        // to 0.
        canvas.drawCircle(width, height, radius, paint);
        paint.setColor(getResources().getColor(R.color.circle_point_red_bg));
        canvas.drawCircle(width, height, radius - stroke, paint);
    }

}
