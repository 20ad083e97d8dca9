package com.youzan.yzimg.interfaces;

import android.graphics.Bitmap;

/**
 * 图片后处理
 */
public interface ImageProcessor {

    void process(Bitmap bitmap);
}
