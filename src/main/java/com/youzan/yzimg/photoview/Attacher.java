package com.youzan.yzimg.photoview;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import com.facebook.drawee.view.DraweeView;

import java.lang.ref.WeakReference;

/**
 * 给 DraweeView 加上双指缩放、拖动、双击缩放与点击回调; 变化体现在 {@link #getDrawMatrix()} 中, 由 view 绘制时应用.
 */
public class Attacher implements IAttacher, View.OnTouchListener {

    private final WeakReference<DraweeView<?>> viewRef;
    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetectorCompat gestureDetector;

    private float minScale = 1.0f;
    private float midScale = 1.75f;
    private float maxScale = 3.0f;
    private long zoomDuration = 200L;
    private int orientation = HORIZONTAL;
    private boolean allowParentInterceptOnEdge = true;
    private int imageWidth = -1;
    private int imageHeight = -1;

    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;
    private OnScaleChangeListener scaleChangeListener;
    private View.OnLongClickListener longClickListener;

    public Attacher(DraweeView<?> view) {
        viewRef = new WeakReference<DraweeView<?>>(view);
        view.setOnTouchListener(this);
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                if (getScale() < maxScale || factor < 1.0f) {
                    scaleBy(factor, detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
        gestureDetector = new GestureDetectorCompat(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!scaleDetector.isInProgress()) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    checkAndInvalidate();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                DraweeView<?> v = getImageView();
                if (longClickListener != null && v != null) {
                    longClickListener.onLongClick(v);
                }
            }
        });
        gestureDetector.setOnDoubleTapListener(new DefaultOnDoubleTapListener());
    }

    public DraweeView<?> getImageView() {
        return viewRef.get();
    }

    /**
     * 图片载入后告知其尺寸, 缩放复位
     */
    public void update(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        matrix.reset();
        checkAndInvalidate();
    }

    public Matrix getDrawMatrix() {
        return matrix;
    }

    public void cleanup() {
        viewRef.clear();
    }

    @Override
    public float getMinimumScale() {
        return minScale;
    }

    @Override
    public float getMediumScale() {
        return midScale;
    }

    @Override
    public float getMaximumScale() {
        return maxScale;
    }

    @Override
    public void setMinimumScale(float minimumScale) {
        minScale = minimumScale;
    }

    @Override
    public void setMediumScale(float mediumScale) {
        midScale = mediumScale;
    }

    @Override
    public void setMaximumScale(float maximumScale) {
        maxScale = maximumScale;
    }

    @Override
    public float getScale() {
        matrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    @Override
    public void setScale(float scale) {
        DraweeView<?> view = getImageView();
        if (view != null) {
            setScale(scale, view.getWidth() / 2f, view.getHeight() / 2f, false);
        }
    }

    /**
     * 以 (focalX, focalY) 为中心缩放到 scale 倍, 可带动画
     */
    public void setScale(float scale, final float focalX, final float focalY, boolean animate) {
        if (scale < minScale || scale > maxScale) {
            return;
        }
        if (!animate) {
            scaleBy(scale / getScale(), focalX, focalY);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(getScale(), scale);
        animator.setDuration(zoomDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleBy((Float) animation.getAnimatedValue() / getScale(), focalX, focalY);
            }
        });
        animator.start();
    }

    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public void setZoomTransitionDuration(long milliseconds) {
        zoomDuration = milliseconds < 0 ? 200L : milliseconds;
    }

    @Override
    public void setAllowParentInterceptOnEdge(boolean allow) {
        allowParentInterceptOnEdge = allow;
    }

    @Override
    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        gestureDetector.setOnDoubleTapListener(listener != null ? listener : new DefaultOnDoubleTapListener());
    }

    @Override
    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        scaleChangeListener = listener;
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    @Override
    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    @Override
    public OnPhotoTapListener getOnPhotoTapListener() {
        return photoTapListener;
    }

    @Override
    public OnViewTapListener getOnViewTapListener() {
        return viewTapListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewParent parent = v.getParent();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getScale() < minScale) {
            RectF rect = getDisplayRect();
            if (rect != null) {
                setScale(minScale, rect.centerX(), rect.centerY(), true);
            }
        }
        return true;
    }

    private void scaleBy(float factor, float focusX, float focusY) {
        matrix.postScale(factor, factor, focusX, focusY);
        if (scaleChangeListener != null) {
            scaleChangeListener.onScaleChange(factor, focusX, focusY);
        }
        checkAndInvalidate();
    }

    /**
     * 图片 (按 fitCenter 摆放) 经过缩放拖动后在 view 中的位置
     */
    private RectF getDisplayRect() {
        DraweeView<?> view = getImageView();
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        float viewWidth = view.getWidth();
        float viewHeight = view.getHeight();
        RectF rect = new RectF(0, 0, viewWidth, viewHeight);
        if (imageWidth > 0 && imageHeight > 0) {
            float fit = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
            float width = imageWidth * fit;
            float height = imageHeight * fit;
            rect.set((viewWidth - width) / 2, (viewHeight - height) / 2, (viewWidth + width) / 2, (viewHeight + height) / 2);
        }
        matrix.mapRect(rect);
        return rect;
    }

    /**
     * 拖动不越过图片边缘 (小于 view 时居中), 到达边缘时按方向允许父 View 接管
     */
    private void checkAndInvalidate() {
        DraweeView<?> view = getImageView();
        RectF rect = getDisplayRect();
        if (view == null || rect == null) {
            return;
        }
        float dx = offset(rect.left, rect.right, view.getWidth());
        float dy = offset(rect.top, rect.bottom, view.getHeight());
        matrix.postTranslate(dx, dy);
        if (allowParentInterceptOnEdge && view.getParent() != null) {
            boolean atEdge = orientation == HORIZONTAL
                    ? rect.left + dx >= 0 || rect.right + dx <= view.getWidth()
                    : rect.top + dy >= 0 || rect.bottom + dy <= view.getHeight();
            if (atEdge) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        view.invalidate();
    }

    private static float offset(float start, float end, float size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    private class DefaultOnDoubleTapListener implements GestureDetector.OnDoubleTapListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            DraweeView<?> view = getImageView();
            if (view == null) {
                return false;
            }
            RectF rect = getDisplayRect();
            if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                photoTapListener.onPhotoTap(view, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                return true;
            }
            if (viewTapListener != null) {
                viewTapListener.onViewTap(view, e.getX(), e.getY());
                return true;
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            float scale = getScale();
            float target = scale < midScale ? midScale : scale < maxScale ? maxScale : minScale;
            setScale(target, e.getX(), e.getY(), true);
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }
    }
}
