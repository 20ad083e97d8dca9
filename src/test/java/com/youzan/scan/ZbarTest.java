package com.youzan.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The frame is turned to the display orientation and only the finder part of it is decoded. */
@RunWith(RobolectricTestRunner.class)
public class ZbarTest {

    /** A landscape 640x480 luminance frame with a QR code whose top-left corner is at (x, y). */
    static byte[] frameWithQr(String text, int width, int height, int x, int y) throws Exception {
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, 0, width * height, (byte) 0xFF);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 180, 180);
        for (int row = 0; row < matrix.getHeight(); row++) {
            for (int col = 0; col < matrix.getWidth(); col++) {
                if (matrix.get(col, row)) {
                    frame[(y + row) * width + x + col] = 0;
                }
            }
        }
        return frame;
    }

    @Test
    public void decodesRotatedFrameInsideFinderOnly() throws Exception {
        IDecoder decoder = Zbar.create();
        // portrait view 480x640 showing the frame turned a quarter clockwise; the code sits at the frame's left side,
        // which is the top of the view
        byte[] frame = frameWithQr("order:42", 640, 480, 20, 150);
        Point preview = new Point(640, 480);
        Point view = new Point(480, 640);

        assertEquals("order:42", decoder.decode(frame, preview, view, 1, new Rect(100, 0, 400, 250), 0));
        assertNull(decoder.decode(frame, preview, view, 1, new Rect(100, 300, 400, 640), 0));
    }
}
