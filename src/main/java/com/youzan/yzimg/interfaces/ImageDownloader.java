package com.youzan.yzimg.interfaces;

import com.youzan.yzimg.BaseListener;

/**
 * 不经过 View 直接获取 Bitmap
 */
public interface ImageDownloader {

    ImageDownloader resize(int width, int height);

    void load(int drawableResId, BaseListener listener);

    void load(String url, BaseListener listener);
}
