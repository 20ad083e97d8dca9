package com.youzan.yzimg.interfaces;

import com.youzan.yzimg.Listener;

/**
 * 图片加载控制
 */
public interface ImageController {

    void loadUrl(String url);

    void loadUrlWithListener(String url, Listener l);

    void release();
}
