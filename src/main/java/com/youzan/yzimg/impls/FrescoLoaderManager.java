package com.youzan.yzimg.impls;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.youzan.yzimg.interfaces.ImageLoaderManager;

/**
 * 初始化 Fresco, 之后才能使用 YzImgView
 */
public class FrescoLoaderManager implements ImageLoaderManager {

    public static boolean initialized = false;

    @Override
    public void init(Context context) {
        if (!initialized) {
            Fresco.initialize(context.getApplicationContext());
            initialized = true;
        }
    }
}
