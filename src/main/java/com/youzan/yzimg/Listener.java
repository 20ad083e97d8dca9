/*
 * Narrows BaseListener so clients implement a no-argument onSuccess: the bitmap variant is sealed
 * and forwards to it, and the progress callback is sealed as an empty method.
 */
package com.youzan.yzimg;

import android.graphics.Bitmap;

/**
 * 经过浅度封装的Listener
 */
public abstract class Listener extends BaseListener {

    /**
     * 图片载入成功,只提供回调
     */
    public abstract void onSuccess();

    @Deprecated
    @Override
    public final void onSuccess(Bitmap bitmap) {
        onSuccess();
    }

    private int progress;
    private int total;

    public void setProgress(int p) {
        this.progress = p;
    }

    public void setTotal(int t) {
        this.total = t;
    }

    @Deprecated
    @Override
    public final void onProgress(int progress) { }
}
