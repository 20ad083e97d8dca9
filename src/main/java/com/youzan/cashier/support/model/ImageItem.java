/*
 * Turns an image into printer bytes: it loads a bitmap from QR text, a drawable resource, a URL, a
 * file or an asset, then sends a raster ESC command to Bluetooth printers and PNG bytes to other
 * printers. Loading is made synchronous with a latch, so toPrintBytes blocks the calling thread
 * until the image arrives or fails.
 */
package com.youzan.cashier.support.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.youzan.cashier.support.core.BTPrinter;
import com.youzan.cashier.support.core.Format;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.utils.ByteUtil;
import com.youzan.cashier.support.utils.ESCHelper;
import com.youzan.yzimg.BaseListener;
import com.youzan.yzimg.YzImg;
import com.youzan.yzimg.interfaces.ImageDownloader;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public class ImageItem implements IPrintItem {

    private final Context context;
    @DrawableRes private int drawableRes;

    private String filePath;
    private String url;
    private String assetPath;
    private String qrContent;
    private int width;
    private int height;

    public ImageItem(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Widens the bitmap so its width is a whole number of bytes for raster printing, leaving the
     * height unchanged. Width 203 gives 203 / 8 + 1 = 26 bytes, so 208 pixels; a width already
     * divisible by 8, such as 200, still gains a byte and becomes 208.
     */
    private Bitmap scaleToByteWidth(Bitmap bitmap) {
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int byteW = width / 8 + 1;
        int scaleW = byteW * 8;
        float sx = (float) scaleW / width;
        Matrix matrix = new Matrix();
        matrix.postScale(sx, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Sources are tried in a fixed order: QR content, drawable resource, URL, file path, asset
     * path. The QR branch returns at once, using 200 for each size that is not positive, and skips
     * the byte-width scaling.
     */
    public Bitmap loadBitmap() {
        if (!TextUtils.isEmpty(qrContent)) {
            return QrCodeItem.createQrBitmap(qrContent, width > 0 ? width : 200, height > 0 ? height : 200);
        }
        ImageDownloader downloader = YzImg.createDownloader(null);
        // Resizing is requested only when both sizes are positive.
        if (width > 0 && height > 0) {
            downloader.resize(width, height);
        }
        // The latch lets this method wait for the listener; the one-element array carries the
        // result out of the anonymous class, whose captured locals must be final.
        final CountDownLatch latch = new CountDownLatch(1);
        final Bitmap[] holder = new Bitmap[1];
        BaseListener l = new BaseListener() {
            @Override public void onFailure(Throwable throwable) {
                throwable.printStackTrace();
                latch.countDown();
            }

            @Override public void onSuccess(Bitmap loadedBitmap) {
                holder[0] = scaleToByteWidth(loadedBitmap);
                latch.countDown();
            }
        };
        if (drawableRes > 0) {
            downloader.load(drawableRes, l);
        } else if (!TextUtils.isEmpty(url)) {
            downloader.load(url, l);
        } else if (!TextUtils.isEmpty(filePath)) {
            // File and asset sources are decoded on this thread and handed straight to the
            // listener, so the latch is already released when await is reached; a null decode
            // result passes through scaleToByteWidth as null.
            l.onSuccess(BitmapFactory.decodeFile(filePath));
        } else if (!TextUtils.isEmpty(assetPath)) {
            try {
                l.onSuccess(BitmapFactory.decodeStream(context.getAssets().open(assetPath)));
            } catch (IOException e) {
                l.onFailure(e);
            }
        } else {
            l.onSuccess(null);
        }
        try {
            // Waits until a callback counts down; if no callback ever runs, this waits without
            // end. An interrupt ends the wait early and returns whatever the holder has, which may
            // be null.
            latch.await();
        } catch (InterruptedException ignored) {
        }
        return holder[0];
    }

    public ImageItem setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public byte[] toPrintBytes(IPrinter.PagerType type, Class<? extends IPrinter> printerClass, Format format, IPrinter.Protocol protocol) {
        Bitmap bitmap = loadBitmap();
        // A failed or empty load yields null rather than bytes.
        if (bitmap == null) return null;
        if (BTPrinter.class.isAssignableFrom(printerClass)) {
            return ESCHelper.bitmapRaster(bitmap);
        } else {
            return ByteUtil.toPngBytes(bitmap);
        }
    }

    public ImageItem setQrContent(String qrContent) {
        this.qrContent = qrContent;
        return this;
    }
}
