/*
 * Decodes base64 PNG data into a Bitmap and renders text as a QR code Bitmap using ZXing. Optional
 * margin and background color are passed as the sentinel -999 to mean "leave unset".
 */
package com.youzan.cashier.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.youzan.cashier.base.utils.StringUtil;

import java.util.Hashtable;

public class QrcodeUtil {
    /**
     * -999 is the marker for "not given": encodeQrcode compares margin and color against these
     * values.
     */
    public static int DEFAULT_MARGIN_UNSET = -999;
    public static int DEFAULT_COLOR_UNSET = -999;
    
    public static Bitmap decodeBase64Image(String base64Image) {
        // The PNG data-URL prefix is removed so plain base64 remains; input must be non-null. A
        // decode exception is caught and logged, and the method returns null.
        base64Image = base64Image.replace("data:image/png;base64,", "");
        Bitmap bitmap = null;
        try {
            byte[] imageByte = Base64.decode(base64Image, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap encodeQrcode(String base64Source, int widthAndHeight, int margin, int color) throws WriterException {
        if (StringUtil.isEmpty(base64Source)) {
            return null;
        }
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Without a margin hint, ZXing applies its own default quiet zone.
        if (margin != DEFAULT_MARGIN_UNSET) {
            hints.put(EncodeHintType.MARGIN, margin);
        }
        BitMatrix bitMatrix = new MultiFormatWriter().encode(base64Source, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Light modules take the given color, or stay 0 (fully transparent) when it is
                // unset; dark modules are always overwritten with opaque black.
                if (color != DEFAULT_COLOR_UNSET) {
                    pixels[y * width + x] = color;
                }
                if (bitMatrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
