package com.youzan.yzimg.photoview;

import android.view.View;

/**
 * 点击到图片上时回调, x/y 为点击点在图片宽高中的比例 (0~1)
 */
public interface OnPhotoTapListener {

    void onPhotoTap(View view, float x, float y);
}
