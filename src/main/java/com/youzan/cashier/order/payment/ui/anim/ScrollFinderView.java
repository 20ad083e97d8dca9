/*
 * Shows a scan finder that the user drags vertically to switch between two states, progress 1 and
 * progress 0; the scan line is drawn only in the progress-1 state. Touch moves feed finger
 * positions to the OvershootEngine, which turns them into a progress that is stored in the shared
 * ValueWorker. On release, the engine animates that progress to the nearer end and reports each
 * frame back through onValueChange. Render reads the ValueWorker on every draw, and onDraw keeps
 * scheduling itself, so progress changes appear without explicit invalidation.
 */
package com.youzan.cashier.order.payment.ui.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.youzan.cashier.order.payment.ui.anim.engine.Engine;
import com.youzan.cashier.order.payment.ui.anim.engine.OvershootEngine;
import com.youzan.cashier.order.payment.ui.anim.render.Render;
import com.youzan.cashier.order.payment.ui.anim.value.ValueWorker;
import com.youzan.scan.FinderView;

public class ScrollFinderView extends FinderView implements Engine.OnValueChangeListener {

    private float touchStartY;
    private float lastTouchY;
    /**
     * True in the state reached at progress 1; it starts true and flips only when an animation
     * lands on the other end.
     */
    private boolean scrollingUp = true;
    /**
     * Hides the scan line while a drag or settle animation is in progress.
     */
    private boolean dragging = false;
    private ValueWorker valueWorker = new ValueWorker();
    private Render render = new Render(valueWorker);
    private Engine engine = new OvershootEngine();

    private OnStateChangeListener listener;

    public ScrollFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onValueChange(float value) {
        // Every animation frame marks the view as moving, and only frames equal to exactly 0 or 1
        // clear that mark, so the scan line stays hidden through the overshoot.
        dragging = true;
        valueWorker.setProgress(value);
        if (value == 0) {
            dragging = false;
            // The listener hears each state change once, because landing on 0 while already in the
            // 0 state does nothing.
            if (listener != null && scrollingUp) {
                listener.onStateChanged(false);
                scrollingUp = false;
            }
        } else if (value == 1) {
            dragging = false;
            if (listener != null && !scrollingUp) {
                listener.onStateChanged(true);
                scrollingUp = true;
            }
        }
    }

    @Override
    public Rect getPreviewRect() {
        if (valueWorker.getAnchorRect() != null) {
            return valueWorker.getViewRect();
        }
        return super.getPreviewRect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        render.setCanvas(canvas);
        render.setView(this);
        render.drawMask();
        render.drawCorners();

        if (!dragging && scrollingUp) {
            render.drawScanLine();
        }

        render.drawTitle();
        render.drawSubTitle();
        render.drawHint();
        render.drawQrCode();
        render.drawCrossLines();
        render.drawIcons();

        // Schedules the next frame in 20 ms, so the view redraws about 50 times a second and the
        // scan line and animations keep advancing.
        postInvalidateDelayed(20);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        super.onSizeChanged(w, h, oldWidth, oldHeight);
        engine.setOnValueChangeListener(this);
        valueWorker.setView(this);
        // If no anchor rect is set yet, getPreviewRect returns the parent's rect, which then
        // becomes the anchor; after that, the preview rect follows the ValueWorker's view rect.
        valueWorker.setAnchorRect(getPreviewRect());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float y = (int) event.getY();

            // A move of more than 90 px from the touch-down point counts as a drag and hides the
            // scan line.
            if (!dragging && Math.abs(y - touchStartY) > 90) {
                dragging = true;
            }

            // Moves of 5 px or less since the last handled one are ignored.
            if (Math.abs(y - lastTouchY) > 5) {
                lastTouchY = y;
                // Only drags away from the current state change progress: upward in the progress-1
                // state, downward in the other. Example with range 900: in the progress-1 state,
                // touching down at 1000 and moving to 550 gives 1 - 450/900 = 0.5.
                if (scrollingUp && y - touchStartY < 0 || !scrollingUp && y - touchStartY > 0) {
                    float progress = engine.setValues(900, touchStartY, y).getProgress();
                    valueWorker.setProgress(progress);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The final engine progress is not used; settling starts from the last progress set
            // during moves and ends at 0 below 0.5 and at 1 otherwise.
            engine.setValues(900, touchStartY, event.getY());
            engine.animateTo(valueWorker.getProgress(), false);
            dragging = false;
        }
        // Consuming every event, including ACTION_DOWN, keeps the MOVE and UP events of the
        // gesture coming to this view.
        return true;
    }

    public void setHint(String[] hint) {
        render.setHints(hint);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    public void setQrBitmap(Bitmap bitmap) {
        render.setQrBitmap(bitmap);
    }

    public void setSubTitle(String title) {
        render.setSubTitle(title);
    }

    public void setTitle(String title) {
        render.setTitle(title);
    }


    public interface OnStateChangeListener {
        void onStateChanged(boolean scrollUp);
    }

}
