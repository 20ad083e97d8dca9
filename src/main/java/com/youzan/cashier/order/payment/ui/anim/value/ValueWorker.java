/*
 * Computes, for one progress value, the geometry and colours of an animation drawn around a view:
 * rectangles, line endpoints, y positions, alpha values and ARGB colours. setView must run before
 * any getter that reads the view, because it also captures the display density that scales the dp
 * constants. setAnchorRect must run before getViewRect, getInterpolatedRect or anything that calls
 * them. setProgress drives everything, and many getters switch at progress 0.5 between two
 * rectangles. One rectangle grows out of half the view's width; the other moves from the anchor
 * rectangle to a square near the bottom of the parent.
 */
package com.youzan.cashier.order.payment.ui.anim.value;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class ValueWorker {

    /**
     * Pixels per dp, copied from the view's display metrics in setView; it stays 0 until then,
     * which collapses every dp offset to zero.
     */
    private float density;

    /**
     * Normally between 0 and 1, but several getters have explicit branches for values outside that
     * range; it starts at 1.
     */
    private float progress = 1;

    private View view;

    private Rect anchorRect;

    public ValueWorker() {
    }

    /**
     * A 50dp square centred horizontally on the view, whose top sits 75dp above view.top plus the
     * parent's height, so its bottom lands 25dp above that line; the view's parent must be a View
     * for the cast.
     */
    private Rect getBottomRect() {
        Rect rect = new Rect();

        rect.left = (int) (view.getLeft() + (view.getWidth() - 50 * density) / 2);
        rect.right = (int) (rect.left + 50 * density);
        rect.top = view.getTop();
        rect.top = (int) (rect.top + ((View) view.getParent()).getHeight() - 50 * density * 1.5f);
        rect.bottom = (int) (rect.top + 50 * density);

        return rect;
    }

    /**
     * The same centred 50dp square, placed 25dp below the view's top edge.
     */
    private Rect getTopRect() {
        Rect rect = new Rect();

        rect.left = (int) (view.getLeft() + (view.getWidth() - 50 * density) / 2);
        rect.top = view.getTop();
        rect.top = (int) (rect.top + 50 * density * 0.5f);
        rect.right = (int) (rect.left + 50 * density);
        rect.bottom = (int) (rect.top + 50 * density);

        return rect;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setAnchorRect(Rect anchorRect) {
        this.anchorRect = anchorRect;
    }

    public void setView(View view) {
        this.view = view;

        this.density = view.getResources().getDisplayMetrics().density;
    }

    public Rect getAnchorRect() {
        return anchorRect;
    }

    public float getOffset() {
        return 15 * progress * density;
    }

    /**
     * Past the halfway point the y is measured from getViewRect, otherwise from
     * getInterpolatedRect; here it is 60dp above that rectangle's top.
     */
    public float getTopY() {
        if (progress > 0.5) {
            return getViewRect().top - 30 * density * 2;
        }
        return getInterpolatedRect().top - 30 * density * 2;
    }

    public float getMiddleY() {
        if (progress > 0.5) {
            return getViewRect().top - 30 * density * 0.75f;
        }
        return getInterpolatedRect().top - 30 * density * 0.75f;
    }

    /**
     * Same rectangle choice as getTopY, but 50dp below the rectangle's bottom.
     */
    public float getBottomY() {
        if (progress > 0.5) {
            return getViewRect().bottom + 50 * density;
        }
        return getInterpolatedRect().bottom + 50 * density;
    }

    /**
     * Stays 0 until progress 0.5, then ramps to 255 at 1; for example, 0.75 gives 510*0.75-255 =
     * 127.5.
     */
    public float getAlpha() {
        if (progress < 0.5) {
            return 0;
        } else if (progress > 1) {
            return 255;
        } else {
            return 510 * progress - 255;
        }
    }

    /**
     * V-shaped: 255 at 0, falling to 0 at 0.5 and back to 255 at 1, so 0.25 and 0.75 both give
     * 127.5.
     */
    public float getPulseAlpha() {
        if (progress < 0 || progress > 1) {
            return 255;
        } else if (progress > 0.5) {
            return 255 * (2 * progress - 1);
        } else {
            return 255 * (-2 * progress + 1);
        }
    }

    public float[][] getConnectorLines() { // 两段折线，每段为 {x1, y1, x2, y2}

        Rect rect = null;

        Point p1 = null;
        Point p2 = null;
        Point p3 = null;

        // Both branches build a three-point chevron inside a 50dp square split into sixths; with
        // density 3 the square is 150px, distance is 25, and x runs left+50, left+75, left+100.
        // Here the apex points up, 2*distance above the interpolated rect's top; the else branch
        // points it down, below the view rect's bottom plus 50dp.
        if (progress > 0.5) {
            rect = getInterpolatedRect();

            Rect topRect = getBottomRect();

            int left = topRect.left;
            int right = topRect.right;

            int rectTop = rect.top;

            int distance =  (right - left) / 6;

            p1 = new Point(left + distance * 2, rectTop - distance);
            p2 = new Point(left + distance * 3, rectTop - distance * 2);
            p3 = new Point(right - distance * 2, rectTop - distance);
        } else {
            rect = getViewRect();

            Rect topRect = getTopRect();

            int left = topRect.left;
            int right = topRect.right;

            int rectTop = (int) (rect.bottom + 50 * density);

            int distance =  (right - left) / 6;

            p1 = new Point(left + distance * 2, rectTop + distance);
            p2 = new Point(left + distance * 3, rectTop + distance * 2);
            p3 = new Point(right - distance * 2, rectTop + distance);
        }

        float[][] lines = new float[2][4];
        lines[0] = new float[]{p1.x, p1.y, p2.x, p2.y};
        lines[1] = new float[]{p2.x, p2.y, p3.x, p3.y};
        return lines;
    }

    public Rect[] getDotRects() {
        Rect rect = null;

        if (progress > 0.5) {
            rect = getViewRect();
        } else {
            rect = getInterpolatedRect();
        }

        // Two 25dp squares 6dp below the chosen rect: the first starts 31.25dp left of its centre
        // and the second 37.5dp further right, so together they span 62.5dp centred on the rect
        // with a 12.5dp gap.
        int left1 = (int) (rect.left + rect.width() / 2.0f - 31.25f * density);
        int top = (int) (rect.bottom + 6 * density);
        int right1 = (int) (left1 + 25 * density);
        int bottom = (int)(top + 25 * density);

        int left2 = left1 + (int) (37.5 * density);
        int right2 = right1 + (int) (37.5 * density);


        return new Rect[]{new Rect(left1, top, right1, bottom), new Rect(left2, top, right2, bottom)};
    }

    /**
     * Between 0 and 1, alpha drops from 255 to 135 while r, g and b drop from 255 to 0; at 0.5
     * that gives alpha 195 and grey 127.
     */
    public int getColor() {
        if (progress < 0) {
            return Color.argb(255, 255, 255, 255);
        } else if (progress > 1) {
            return Color.argb((int)(255 - progress * 120), 0, 0, 0);
        } else {
            return Color.argb((int)(255 - progress * 120), (int)(255 - progress * 255), (int)(255 - progress * 255), (int)(255 - progress * 255));
        }
    }

    public int getBlendedColor() {
        if (progress > 1) {
            return Color.argb(0, 255, 255, 255);
        } else if (progress < 0.5){
            return getColor();
        } else {
            int color = getColor();
            // Linear from getColor() at 0.5, where each formula returns the channel unchanged, to
            // alpha 0 and channels 255 at 1. At 0.75 getColor gives alpha 165 and grey 63, so the
            // result is alpha 82 and grey 159.
            int a = (int) ((0 - Color.alpha(color)) * 2 * progress + Color.alpha(color) * 2);
            int r = (int) ((255 - Color.red(color)) * 2 * progress + (Color.red(color) * 2 - 255));
            int g = (int) ((255 - Color.green(color)) * 2 * progress + (Color.green(color) * 2 - 255));
            int b = (int) ((255 - Color.blue(color)) * 2 * progress + (Color.blue(color) * 2 - 255));

            return Color.argb(a, r, g, b);
        }
    }

    public Rect getViewRect() {
        Rect rect = new Rect();
        // At progress 0 every edge collapses to x = half the view's width, y = 0. At 1 it spans
        // the view inset by 25dp on each side, from 40dp above anchorRect.top down to
        // anchorRect.bottom.
        rect.left = (int) ((view.getLeft() + 25 * density - view.getWidth() / 2) * progress) + view.getWidth() / 2;
        rect.top = (int) ((anchorRect.top - 40 * density) * progress);
        rect.right = (int) ((view.getRight() - 25 * density - view.getWidth() / 2) * progress + view.getWidth() / 2);
        rect.bottom = (int) (anchorRect.bottom * progress);

        return rect;
    }

    public Rect getInterpolatedRect() {

        Rect rect = getBottomRect();

        Rect newRect = new Rect();
        // Each edge moves linearly from anchorRect at progress 0 to getBottomRect at 1.
        newRect.left = (int) ((rect.left - anchorRect.left) * progress + anchorRect.left);
        newRect.top = (int) ((rect.top - anchorRect.top) * progress + anchorRect.top);
        newRect.right = (int) ((rect.right - anchorRect.right) * progress + anchorRect.right);
        newRect.bottom = (int) ((rect.bottom - anchorRect.bottom) * progress + anchorRect.bottom);

        return newRect;
    }

    public int getBackgroundColor() {
        if (progress < 0) {
            return Color.argb(255, 48, 48, 48);
        } else if (progress > 1) {
            return Color.argb(255, 255, 255, 255);
        } else {
            // Grey channels rise from 48 at 0 to 255 at 1 while alpha follows getPulseAlpha;
            // outside 0..1 the colour is opaque dark grey or opaque white.
            return Color.argb((int)getPulseAlpha(), (int)(progress * 207 + 48), (int)(progress * 207 + 48), (int)(progress * 207 + 48));
        }
    }

}
