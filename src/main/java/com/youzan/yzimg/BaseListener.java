/*
 * Abstract callback for an image load: success with a bitmap, failure, and optional progress.
 */
package com.youzan.yzimg;

import android.graphics.Bitmap;

public abstract class BaseListener {
    public abstract void onSuccess(Bitmap bitmap);
    public abstract void onFailure(Throwable throwable);
    public void onProgress(int progress){};
}
