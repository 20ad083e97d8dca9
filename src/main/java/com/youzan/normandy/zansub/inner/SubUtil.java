/*
 * Helpers for the display link: QR code and bordered bitmap rendering, base64 image decoding, and
 * the query-string encoding used for routed commands. buildQuery and parseQuery work as a pair:
 * values encoded by the first come back unchanged through the second, because the separators ?, &
 * and = inside them are percent-encoded.
 */
package com.youzan.normandy.zansub.inner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Util methods
 */

public class SubUtil {

    public static final String CHARSET = "UTF-8";
    /**
     * Sentinel values: -999 as margins leaves the margin hint unset, and -999 as qrcodeColor
     * leaves light pixels at 0, fully transparent.
     */
    public static int DEFAULT_MARGIN = -999;
    public static int DEFAULT_COLOR = -999;

    /**
     * 给bitmap加白边
     */
    public static Bitmap addWhiteBorder(Bitmap bitmap, int border) {
        // Example: a 100x80 bitmap with border 10 becomes 120x100, painted white, with the
        // original drawn at offset (10, 10).
        Bitmap bmpWithBorder = Bitmap.createBitmap(
            bitmap.getWidth() + border * 2,
            bitmap.getHeight() + border * 2,
            bitmap.getConfig()
        );
        Canvas canvas = new Canvas(bmpWithBorder);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, border, border, null);
        return bmpWithBorder;
    }

    /**
     * 生成默认二维码bitmap
     *
     * @param content 内容
     * @return 生成的二维码bitmap
     */
    public static Bitmap createQrCode(String content) throws WriterException {
        // 300x300 pixels, margin 1, light modules white.
        return createQrCode(content, 300, 1, Color.WHITE);
    }

    /**
     * 生成对应二维码bitmap
     *
     * @param content     内容
     * @param qrcodeSize  尺寸
     * @param margins     边界
     * @param qrcodeColor 颜色
     * @return 生成的二维码bitmap
     */
    public static Bitmap createQrCode(String content, int qrcodeSize, int margins, int qrcodeColor) throws WriterException {
        // Null or empty content returns null rather than throwing.
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        hints.put(EncodeHintType.CHARACTER_SET, CHARSET);
        if (margins != DEFAULT_MARGIN) {
            hints.put(EncodeHintType.MARGIN, margins);
        }

        //图像数据转换，使用了矩阵转换
        BitMatrix bitMatrix = new MultiFormatWriter().encode(
            content,
            BarcodeFormat.QR_CODE,
            qrcodeSize,
            qrcodeSize,
            hints
        );

        // Row-major pixel buffer: pixel (x, y) sits at y * width + x, so with width 300 the pixel
        // (2, 1) is at index 302.
        int[] pixels = new int[bitMatrix.getWidth() * bitMatrix.getHeight()];
        //下面这里按照二维码的算法，逐个生成二维码的图片，
        //两个for循环是图片横列扫描的结果
        for (int y = 0; y < bitMatrix.getHeight(); y++) {
            for (int x = 0; x < bitMatrix.getWidth(); x++) {
                // Each pixel first gets the background colour, then dark modules are overwritten
                // with opaque black.
                if (qrcodeColor != DEFAULT_COLOR) {
                    pixels[y * bitMatrix.getWidth() + x] = qrcodeColor;
                }
                if (bitMatrix.get(x, y)) {
                    pixels[y * bitMatrix.getWidth() + x] = 0xff000000;
                }
            }
        }

        // ARGB_4444 stores 4 bits per channel, so the colour passed in loses precision.
        Bitmap bmp = Bitmap.createBitmap(
            bitMatrix.getWidth(),
            bitMatrix.getHeight(),
            Bitmap.Config.ARGB_4444
        );
        //通过像素数组生成bitmap,具体参考api
        bmp.setPixels(pixels, 0, bitMatrix.getWidth(), 0, 0, bitMatrix.getWidth(), bitMatrix.getHeight());
        return bmp;
    }

    /**
     * To build url params
     *
     * @param params params
     * @return query
     */
    public static String buildQuery(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // The first pair is prefixed with ?, later ones with &, in the map's iteration
                // order; an empty map returns an empty string. Example: {json={"a":1}} gives
                // ?json=%7B%22a%22%3A1%7D.
                if (query.length() > 0) query.append('&');
                else query.append('?');
                query.append(URLEncoder.encode(param.getKey(), CHARSET)).append('=')
                    .append(URLEncoder.encode(param.getValue(), CHARSET));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return query.toString();
    }

    /**
     * Decodes a base64 string to a Bitmap.
     *
     * @param base64Bitmap base64 String
     * @return Bitmap
     */
    public static Bitmap decodeBase64Bitmap(String base64Bitmap) {
        // Only the PNG data-URI prefix is removed; any other prefix reaches the decoder, where
        // invalid input is caught and yields null. A null argument throws here, before the try.
        String base64Photo = base64Bitmap.replace("data:image/png;base64,", "");
        Bitmap bitmap = null;
        //Decode This base64 string to a bitmap.
        try {
            byte[] decodedString = Base64.decode(base64Photo, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static String stripQuery(String url) {
        // Example: //sub/pay?json=1 gives //sub/pay, and a URL without ? is returned whole; for ?
        // alone, split yields no parts, so the url itself is returned.
        String[] baseRouteArr = url.split("\\?");
        return baseRouteArr.length > 0 ? baseRouteArr[0] : url;
    }

    public static Map<String, String> parseQuery(String url) {
        try {
            Map<String, String> queryParams = new HashMap<>();
            String[] routeParams = url.split("\\?");
            // Only the text between the first and second ? is parsed.
            if (routeParams.length > 1) {
                String[] queryParamsArr = routeParams[1].split("&");
                for (String param : queryParamsArr) {
                    // Example: a=b=c gives value b, and a pair written as a or a= maps a to an
                    // empty string.
                    String[] keyVal = param.split("=");
                    String key = URLDecoder.decode(keyVal[0], CHARSET);
                    String value = keyVal.length > 1 ? URLDecoder.decode(keyVal[1], CHARSET) : "";
                    // For a repeated key, the first value is kept.
                    if (queryParams.get(key) == null) {
                        queryParams.put(key, value);
                    }
                }
            }
            return queryParams;
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            throw new AssertionError(e);
        }
    }

}
