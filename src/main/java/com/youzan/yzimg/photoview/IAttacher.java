package com.youzan.yzimg.photoview;

import android.view.GestureDetector;
import android.view.View;

/**
 * 可缩放、拖动的图片的操作
 */
public interface IAttacher {

    int HORIZONTAL = 0;
    int VERTICAL = 1;

    float getMinimumScale();

    float getMediumScale();

    float getMaximumScale();

    void setMinimumScale(float minimumScale);

    void setMediumScale(float mediumScale);

    void setMaximumScale(float maximumScale);

    float getScale();

    void setScale(float scale);

    /**
     * @param orientation {@link #HORIZONTAL} 或 {@link #VERTICAL}: 在该方向拖到边缘时交给父 View 处理
     */
    void setOrientation(int orientation);

    void setZoomTransitionDuration(long milliseconds);

    void setAllowParentInterceptOnEdge(boolean allow);

    void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener);

    void setOnScaleChangeListener(OnScaleChangeListener listener);

    void setOnLongClickListener(View.OnLongClickListener listener);

    void setOnPhotoTapListener(OnPhotoTapListener listener);

    void setOnViewTapListener(OnViewTapListener listener);

    OnPhotoTapListener getOnPhotoTapListener();

    OnViewTapListener getOnViewTapListener();
}
