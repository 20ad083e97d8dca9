package com.youzan.yzimg.photoview;

import android.view.View;

/**
 * 点击到图片以外的区域时回调, x/y 为 view 中的坐标
 */
public interface OnViewTapListener {

    void onViewTap(View view, float x, float y);
}
