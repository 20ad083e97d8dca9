package com.youzan.scan;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * decodes QR codes and the common bar codes in the finder part of a YUV preview frame, with zxing.
 *
 */
public class Zbar implements IDecoder {

    private final MultiFormatReader reader = new MultiFormatReader();

    private Zbar() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.EAN_13,
                BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODE_128,
                BarcodeFormat.CODE_39, BarcodeFormat.ITF));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    public static IDecoder create() {
        return new Zbar();
    }

    /**
     * @param orientation quarter turns (clockwise) from the frame to the display
     * @param previewRect finder rectangle in view coordinates
     */
    @Override
    public synchronized String decode(byte[] imageData, Point previewSize, Point viewSize, int orientation,
                                      Rect previewRect, int flag) {
        int width = previewSize.x;
        int height = previewSize.y;
        byte[] data = rotate(imageData, width, height, orientation);
        if (orientation % 2 == 1) {
            width = previewSize.y;
            height = previewSize.x;
        }
        // finder rectangle from view to frame coordinates
        Rect crop = new Rect(0, 0, width, height);
        if (viewSize.x > 0 && viewSize.y > 0) {
            crop.set(previewRect.left * width / viewSize.x, previewRect.top * height / viewSize.y,
                    previewRect.right * width / viewSize.x, previewRect.bottom * height / viewSize.y);
            if (!crop.intersect(0, 0, width, height)) {
                return null;
            }
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, crop.left, crop.top,
                crop.width(), crop.height(), false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /** rotates the luminance plane of a frame clockwise by the given quarter turns. */
    private static byte[] rotate(byte[] data, int width, int height, int quarterTurns) {
        quarterTurns = quarterTurns % 4;
        if (quarterTurns == 0) {
            return data;
        }
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte value = data[y * width + x];
                if (quarterTurns == 1) {
                    rotated[x * height + (height - 1 - y)] = value;
                } else if (quarterTurns == 2) {
                    rotated[(height - 1 - y) * width + (width - 1 - x)] = value;
                } else {
                    rotated[(width - 1 - x) * height + y] = value;
                }
            }
        }
        return rotated;
    }
}
