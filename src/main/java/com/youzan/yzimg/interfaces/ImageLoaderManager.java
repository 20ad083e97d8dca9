package com.youzan.yzimg.interfaces;

import android.content.Context;

/**
 * 图片加载库的初始化
 */
public interface ImageLoaderManager {

    void init(Context context);
}
