package com.youzan.yzimg.impls;

import com.youzan.yzimg.photoview.Attacher;

/**
 * YzPhotoView 的控制器: 图片载入后把尺寸告诉 {@link Attacher}
 */
public class PhotoViewController extends FrescoController {

    private Attacher attacher;

    public void setAttacher(Attacher attacher) {
        this.attacher = attacher;
    }

    @Override
    protected void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        if (attacher != null) {
            attacher.update(width, height);
        }
    }
}
