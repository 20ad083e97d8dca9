/*
 * Draws the scanner overlay from the geometry, colors and alphas that a ValueWorker supplies: a
 * dimmed mask around the scan window, corner marks, a moving scan line, texts, a QR bitmap,
 * connector lines and two icons. setCanvas and setView must be called before any draw method, and
 * setView also caches the screen density used for text sizes. All drawing goes through one Paint,
 * so any setting a method does not set itself, such as alpha, text size, stroke width or typeface,
 * carries over from the previous call. This makes the call order in the hosting view matter.
 */
package com.youzan.cashier.order.payment.ui.anim.render;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import com.youzan.cashier.order.R;
import com.youzan.cashier.order.payment.ui.anim.value.ValueWorker;

public class Render {

    private static final int ACCENT_COLOR = Color.parseColor("#F49922");
    private static final int GRAY_COLOR = Color.parseColor("#999999");
    private static final int LINE_COLOR = Color.rgb(0x99, 0x99, 0x99);
    private Bitmap qrBitmap;
    private String title;
    private String subTitle;
    private String[] hints;
    private float density;
    /**
     * Y of the scan line, kept across frames so the line advances one step per draw.
     */
    private int scanY;

    private Canvas canvas;
    private View view;
    private ValueWorker valueWorker;
    /**
     * Both icons are decoded from resources on the first drawIcons call and reused afterwards.
     */
    private Bitmap wechatIcon;
    private Bitmap alipayIcon;

    private Paint paint = new Paint();

    public Render(ValueWorker valueWorker) {
        this.valueWorker = valueWorker;
    }

    public void drawMask() {
        Rect rect = valueWorker.getViewRect();
        paint.setColor(valueWorker.getColor());
        // The four rects cover the view outside the scan window: full-width bands above and below
        // it, then side strips between rect.top and rect.bottom, so no area is painted twice.
        canvas.drawRect(view.getLeft(), view.getTop(), view.getRight(), rect.top, paint);
        canvas.drawRect(view.getLeft(), rect.bottom, view.getRight(), view.getBottom(), paint);
        canvas.drawRect(view.getLeft(), rect.top, rect.left, rect.bottom, paint);
        canvas.drawRect(rect.right, rect.top, view.getRight(), rect.bottom, paint);

        // The window itself is then filled with the blended color over the same area.
        paint.setColor(valueWorker.getBlendedColor());
        canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
    }

    public void setQrBitmap(Bitmap qrBitmap) {
        this.qrBitmap = qrBitmap;
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public void setView(View view) {
        this.view = view;
        density = view.getResources().getDisplayMetrics().density;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHints(String[] hints) {
        this.hints = hints;
    }

    public void drawCorners() {
        Rect rect = valueWorker.getViewRect();
        paint.setColor(ACCENT_COLOR);
        // Alpha is set after the color because Paint.setColor also replaces the alpha.
        paint.setAlpha((int) valueWorker.getAlpha());

        // Each corner is an L made of two bars that are 10 px thick and offset long, one along the
        // horizontal edge and one along the vertical edge.
        float offset = valueWorker.getOffset();
        int mLeft = rect.left;
        int mTop = rect.top;
        int mRight = rect.right;
        int mBottom = rect.bottom;

        // upper left corner
        canvas.drawRect(mLeft, mTop, mLeft + offset, mTop + 10, paint);
        canvas.drawRect(mLeft, mTop, mLeft + 10, mTop + offset, paint);

        // upper right corner
        canvas.drawRect(mRight - offset, mTop, mRight, mTop + 10, paint);
        canvas.drawRect(mRight - 10, mTop, mRight, mTop + offset, paint);

        // lower left corner
        canvas.drawRect(mLeft, mBottom - 10, mLeft + offset, mBottom, paint);
        canvas.drawRect(mLeft, mBottom - offset, mLeft + 10, mBottom, paint);

        // lower right corner
        canvas.drawRect(mRight - offset, mBottom - 10, mRight, mBottom, paint);
        canvas.drawRect(mRight - 10, mBottom - offset, mRight, mBottom, paint);
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void drawScanLine() {
        final Rect rect = valueWorker.getViewRect();
        paint.setAlpha(255);
        // The line starts at the window top when it is unset or above a moved window, and advances
        // 5 px per frame. It wraps once it comes within 15 px of the bottom: with top 100 and
        // bottom 400 it runs 105, 110 … 380, then the step to 385 resets it to 100.
        if ((scanY == 0) || (scanY < rect.top)) {
            scanY = rect.top;
        }
        scanY += 5;
        if (scanY >= rect.bottom - 15) {
            scanY = rect.top;
        }

        // The gradient spans the 15 px line height, transparent at 10% and 90% and accent-colored
        // in the middle, which gives a soft band.
        float[] ps = new float[]{0.1F, 0.5F, 0.9F};
        int[] cc = new int[]{0x00000000, ACCENT_COLOR, 0x00000000};
        Shader mShader = new LinearGradient(rect.left, scanY, rect.left, scanY + 15, cc, ps, Shader.TileMode.CLAMP);
        paint.setShader(mShader);

        RectF oval = new RectF(rect.left + 10, scanY, rect.right - 10, scanY + 15);
        canvas.drawOval(oval, paint);
        // Clearing the shader keeps later draws on this Paint in solid colors.
        paint.setShader(null);
    }

    public void drawTitle() {
        if (!TextUtils.isEmpty(title)) {
            paint.setColor(valueWorker.getBackgroundColor());
            // Multiplying 16 by density gives 16 dp in pixels.
            paint.setTextSize(16 * density);
            Typeface typeface = Typeface.create("System", Typeface.NORMAL);
            paint.setTypeface(typeface);

            float textLength = paint.measureText(title);
            // The text is centered by its measured width, and the Y from ValueWorker is the text
            // baseline.
            canvas.drawText(title, (view.getWidth() - textLength) / 2, valueWorker.getTopY(), paint);
        }
    }

    public void drawSubTitle() {
        if (!TextUtils.isEmpty(subTitle)) {
            paint.setColor(valueWorker.getBackgroundColor());
            paint.setTextSize(30 * density);
            Typeface typeface = Typeface.create("System", Typeface.NORMAL);
            paint.setTypeface(typeface);

            float textLength = paint.measureText(subTitle);
            canvas.drawText(subTitle, (view.getWidth() - textLength) / 2, valueWorker.getMiddleY(), paint);
        }
    }

    public void drawQrCode() {
        if (qrBitmap != null) {
            // A white rect is drawn first and the bitmap is inset 2 px on each side, which leaves
            // a white border; setColor(WHITE) also restores full opacity.
            Rect rect = valueWorker.getInterpolatedRect();
            paint.setColor(Color.WHITE);
            canvas.drawRect(valueWorker.getInterpolatedRect(), paint);
            canvas.drawBitmap(qrBitmap, null, new Rect(rect.left + 2, rect.top + 2, rect.right - 2, rect.bottom - 2), paint);
        }
    }

    public void drawIcons() {
        paint.setAlpha((int) valueWorker.getPulseAlpha());
        // At least two rects are expected, index 0 for the first icon and index 1 for the second;
        // each bitmap is scaled into its rect, and only the paint's alpha affects it.
        Rect[] rects = valueWorker.getDotRects();

        Resources resources = view.getResources();
        if (wechatIcon == null) {
            wechatIcon = BitmapFactory.decodeResource(resources, R.mipmap.img_we_chat_small);
        }
        canvas.drawBitmap(wechatIcon, null, rects[0], paint);

        if (alipayIcon == null) {
            alipayIcon = BitmapFactory.decodeResource(resources, R.mipmap.img_alipay_small);
        }
        canvas.drawBitmap(alipayIcon, null, rects[1], paint);
    }

    public void drawCrossLines() {
        paint.setColor(LINE_COLOR);
        paint.setAlpha((int) valueWorker.getPulseAlpha());
        // The 5 px stroke width stays on the shared Paint for later calls.
        paint.setStrokeWidth(5);
        // Two lines are expected, each given as x0, y0, x1, y1 in its inner array.
        float[][] f = valueWorker.getConnectorLines();
        canvas.drawLine(f[0][0], f[0][1], f[0][2], f[0][3], paint);
        canvas.drawLine(f[1][0], f[1][1], f[1][2], f[1][3], paint);
    }

    public void drawHint() {
        String text;
        // hints must hold at least two entries before the first draw: index 0 shows when progress
        // is above 0.5, and index 1 shows at 0.5 or below.
        if (valueWorker.getProgress() > 0.5) {
            text = hints[0];
        } else {
            text = hints[1];
        }

        if (!TextUtils.isEmpty(text)) {
            paint.setColor(GRAY_COLOR);
            paint.setTextSize(16 * density);
            // Alpha is set after the color because setColor resets it, so the hint fades with the
            // pulse alpha.
            paint.setAlpha((int) valueWorker.getPulseAlpha());
            Typeface typeface = Typeface.create("System", Typeface.NORMAL);
            paint.setTypeface(typeface);

            float textLength = paint.measureText(text);
            canvas.drawText(text, (view.getWidth() - textLength) / 2, valueWorker.getBottomY(), paint);
        }
    }

}
