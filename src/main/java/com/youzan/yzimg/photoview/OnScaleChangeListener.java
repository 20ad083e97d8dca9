package com.youzan.yzimg.photoview;

/**
 * 缩放比例变化时回调
 */
public interface OnScaleChangeListener {

    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
