package com.youzan.yzimg.impls;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.youzan.yzimg.BaseListener;
import com.youzan.yzimg.interfaces.ImageDownloader;
import com.youzan.yzimg.tools.SourceFixer;

/**
 * 通过 Fresco 的 ImagePipeline 获取 Bitmap; 回调返回后 Bitmap 即被回收, 需要时请复制
 */
public class FrescoDownloader implements ImageDownloader {

    private int width;
    private int height;

    public FrescoDownloader(Context context) {
    }

    @Override
    public ImageDownloader resize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    @Override
    public void load(int drawableResId, BaseListener listener) {
        fetch(ImageRequestBuilder.newBuilderWithResourceId(drawableResId), listener);
    }

    @Override
    public void load(String url, BaseListener listener) {
        fetch(ImageRequestBuilder.newBuilderWithSource(Uri.parse(SourceFixer.fixUrl(url))), listener);
    }

    private void fetch(ImageRequestBuilder builder, final BaseListener listener) {
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(builder.build(), null);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                listener.onSuccess(bitmap);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                listener.onFailure(dataSource.getFailureCause());
            }
        }, CallerThreadExecutor.getInstance());
    }
}
