package com.youzan.yzimg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.cache.BitmapMemoryCacheKey;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The print downloader hands the pipeline's bitmap for a url to its listener. */
@RunWith(RobolectricTestRunner.class)
public class YzImgDownloaderTest {

    @Test
    public void loadsBitmapForUrl() {
        YzImg.createLoaderManager().init(RuntimeEnvironment.getApplication());
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // the decoded image is already in Fresco's bitmap cache, so no network or native decoder is needed
        String url = "https://img.yzcdn.cn/print/logo.png";
        BitmapMemoryCacheKey key = new BitmapMemoryCacheKey(Uri.parse(url).toString(), null,
                RotationOptions.autoRotate(), ImageDecodeOptions.defaults(), null, null, null);
        ImagePipelineFactory.getInstance().getBitmapMemoryCache().cache(key, CloseableReference.<CloseableImage>of(
                new CloseableStaticBitmap(bitmap, SimpleBitmapReleaser.getInstance(), ImmutableQualityInfo.FULL_QUALITY, 0)));

        final Bitmap[] loaded = new Bitmap[1];
        YzImg.createDownloader(null).load(url, new BaseListener() {
            @Override
            public void onSuccess(Bitmap b) {
                loaded[0] = b;
            }

            @Override
            public void onFailure(Throwable throwable) {
                throw new AssertionError(throwable);
            }
        });

        assertSame(bitmap, loaded[0]);
        assertEquals(8, loaded[0].getWidth());
    }
}
