/*
 * Overlay that darkens everything outside a scan window and draws corner marks, a moving gradient
 * scan line and an optional hint below the window. The window is square by default, sized from the
 * screen resolution. XML attributes can override its size, offsets, hint and frame color.
 * getPreviewRect is used both for drawing and by the fragment that supplies the decoding
 * rectangle, and onDraw reschedules itself every 20 ms to animate the line.
 */
package com.youzan.scan;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * a very simple finder view.
 *
 */
public class FinderView extends AbsFinderView {

    /**
     * Static, so each new instance overwrites it; it scales the corner length, the hint text size
     * and the hint spacing.
     */
    private static float density;

    private int finderWidth;
    private int finderHeight;

    private int offsetX;
    private int offsetY;

    private int frameColor;

    private int cornerLength;

    protected final Paint paint;

    private String hint;

    private int scanLineY;

    private final int maskColor;

    public FinderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        Resources resources = getResources();
        density = resources.getDisplayMetrics().density;

        Point point = ScannerUtils.getScreenResolution(context);

        // Each side is 5/8 of a screen dimension clamped to a range, and the smaller value wins.
        // On a 1080 x 1920 screen, width gives 675 and height gives 1200, clamped to 675, so the
        // window is a 675 px square.
        finderWidth = finderHeight = Math.min(clampSize(point.x, 240, 1200), clampSize(point.y, 240, 675));
        frameColor = Color.GREEN;

        // Attributes are read after the defaults so they override them, and before the paint is
        // set up so a custom frame color takes effect.
        readAttributes(attrs);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(frameColor);

        cornerLength = (int) (15 * density);

        maskColor = resources.getColor(R.color.finder_mask);
    }

    /**
     * Integer arithmetic truncates the fraction: 300 gives 1500 / 8 = 187, which is then raised to
     * min, 240.
     */
    private int clampSize(int size, int min, int max) {
        size = 5 * size / 8;
        if (size < min) {
            size = min;
        } else if (size > max) {
            size = max;
        }
        return size;
    }

    /**
     * Four rectangles cover the areas above, below, left and right of the window, leaving the
     * window itself clear.
     */
    private void drawMask(Canvas canvas, Rect previewRect) {
        paint.setAlpha(0xFF);
        paint.setColor(maskColor);
        canvas.drawRect(getLeft(), getTop(), getRight(), previewRect.top, paint);
        canvas.drawRect(getLeft(), previewRect.bottom, getRight(), getBottom(), paint);
        canvas.drawRect(getLeft(), previewRect.top, previewRect.left, previewRect.bottom, paint);
        canvas.drawRect(previewRect.right, previewRect.top, getRight(), previewRect.bottom, paint);
    }

    private void readAttributes(@Nullable AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Only attributes that are actually set are visited, so unset ones keep their defaults;
        // the hint and color are read as resource ids and ignored when the id is 0.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.finder_style);
        try {
            final int indexCount = attributes.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int index = attributes.getIndex(i);
                if (index == R.styleable.finder_style_finder_width) {
                    finderWidth = attributes.getDimensionPixelSize(R.styleable.finder_style_finder_width, finderWidth);
                } else if (index == R.styleable.finder_style_finder_height) {
                    finderHeight = attributes.getDimensionPixelSize(R.styleable.finder_style_finder_height, finderHeight);
                } else if (index == R.styleable.finder_style_finder_x_offset) {
                    offsetX = attributes.getDimensionPixelSize(R.styleable.finder_style_finder_x_offset, offsetX);
                } else if (index == R.styleable.finder_style_finder_y_offset) {
                    offsetY = attributes.getDimensionPixelSize(R.styleable.finder_style_finder_y_offset, offsetY);
                } else if (index == R.styleable.finder_style_finder_help) {
                    int helpId = attributes.getResourceId(R.styleable.finder_style_finder_help, 0);
                    if (helpId != 0) {
                        hint = getResources().getString(helpId);
                    }
                } else if (index == R.styleable.finder_style_finder_color) {
                    int colorId = attributes.getResourceId(R.styleable.finder_style_finder_color, 0);
                    if (colorId != 0) {
                        frameColor = getResources().getColor(colorId);
                    }
                }
            }
        } finally {
            attributes.recycle();
        }
    }

    /**
     * Each corner is two bars, each cornerLength (15 dp) long and 10 px thick, one along each edge
     * meeting at that corner.
     */
    private void drawCorners(Canvas canvas, Rect previewRect) {
        paint.setAlpha(255);
        paint.setColor(frameColor);
        canvas.drawRect(previewRect.left, previewRect.top, previewRect.left + cornerLength, previewRect.top + 10, paint);
        canvas.drawRect(previewRect.left, previewRect.top, previewRect.left + 10, previewRect.top + cornerLength, paint);
        canvas.drawRect(previewRect.right - cornerLength, previewRect.top, previewRect.right, previewRect.top + 10, paint);
        canvas.drawRect(previewRect.right - 10, previewRect.top, previewRect.right, previewRect.top + cornerLength, paint);
        canvas.drawRect(previewRect.left, previewRect.bottom - 10, previewRect.left + cornerLength, previewRect.bottom, paint);
        canvas.drawRect(previewRect.left, previewRect.bottom - cornerLength, previewRect.left + 10, previewRect.bottom, paint);
        canvas.drawRect(previewRect.right - cornerLength, previewRect.bottom - 10, previewRect.right, previewRect.bottom, paint);
        canvas.drawRect(previewRect.right - 10, previewRect.bottom - cornerLength, previewRect.right, previewRect.bottom, paint);
    }

    /**
     * A scanLineY of 0 is treated as unset and starts the line at the window top. The line moves 5
     * px per frame and wraps to the top once it comes within 15 px of the bottom. Its 15 px band
     * is a vertical gradient that is transparent at both ends and frameColor in the middle.
     */
    private void drawScanLine(Canvas canvas, Rect previewRect) {
        paint.setAlpha(0xFF);
        if (scanLineY == 0) {
            scanLineY = previewRect.top;
        }
        scanLineY += 5;
        if (scanLineY >= previewRect.bottom - 15) {
            scanLineY = previewRect.top;
        }
        LinearGradient linearGradient = new LinearGradient(previewRect.left, scanLineY, previewRect.left, scanLineY + 15, new int[]{0, frameColor, 0}, new float[]{0.1f, 0.5f, 0.9f}, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        canvas.drawOval(new RectF(previewRect.left + 10, scanLineY, previewRect.right - 10, scanLineY + 15), paint);
        // The shader is cleared because the paint is shared with the other drawing steps.
        paint.setShader(null);
    }

    private void drawHint(Canvas canvas, Rect previewRect) {
        if (TextUtils.isEmpty(hint)) {
            return;
        }

        paint.setColor(Color.WHITE);
        paint.setTextSize(16.0f * density);
        paint.setAlpha(170);
        paint.setTypeface(Typeface.create("System", Typeface.NORMAL));

        // Centers the text horizontally; it is drawn 40 dp below the window bottom, at 16 dp text
        // size and alpha 170.
        float middle = (getWidth() - paint.measureText(hint)) / 2;
        canvas.drawText(hint, middle, previewRect.bottom + 40.0f * density, paint);
    }

    @Override
    public Rect getPreviewRect() {

        // The window is centered in the view and then shifted by the offsets. For a 1080 x 1920
        // view with a 675 px square and no offsets, left is 202 and top is 622, plus the view's
        // own left and top.
        int finderLeft = getLeft() + (getWidth() - finderWidth) / 2 + offsetX;
        int finderTop = getTop() + (getHeight() - finderHeight) / 2 + offsetY;
        int finderRight = finderLeft + finderWidth;
        int finderBottom = finderTop + finderHeight;

        return new Rect(finderLeft, finderTop, finderRight, finderBottom);
    }

    @Override
    public void onDraw(Canvas canvas) {

        Rect previewRect = getPreviewRect();
        drawMask(canvas, previewRect);
        drawCorners(canvas, previewRect);
        drawScanLine(canvas, previewRect);
        drawHint(canvas, previewRect);

        // Schedules the next frame, so the scan line keeps moving even when nothing else
        // invalidates the view.
        postInvalidateDelayed(20);
    }

    /**
     * A null or empty hint stops the hint from being drawn.
     */
    public void setHint(@Nullable String hint) {
        this.hint = hint;
        invalidate();
    }
}
