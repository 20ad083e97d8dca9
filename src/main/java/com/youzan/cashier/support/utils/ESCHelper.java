/*
 * Builds raw byte commands for a label printer: text style and scale, alignment, bold, paper cut,
 * cash drawer, raster images and QR codes. Each static method returns a new byte array, and no
 * state is shared between calls, so the caller concatenates the arrays and sends them. The four QR
 * methods begin with the same three-byte prefix and a two-byte little-endian count of the bytes
 * that follow. setQrModuleSize, setQrErrorLevel and encodeQrCode set the size, error level and
 * data, and printQrCode outputs the symbol.
 */
package com.youzan.cashier.support.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 标签机指令帮助类;
 */
public class ESCHelper {

    /**
     * bStart, bSize1 and bSize2 are the three-byte QR prefix (0x1D, 0x28, 0x6B), which the other
     * QR methods write as literals. bFunCn is the first parameter byte in each QR command.
     */
    private static final int bStart = 0x1D;
    private static final int bSize1 = 40;
    private static final int bSize2 = 107;
    private static final int bSizeCn = 67;
    private static final int bFunCn = 49;
    private static final int LF = 0x0a;

    /**
     * Returns 8 bytes: the prefix, a little-endian count of 3, then bFunCn, bSizeCn and
     * moduleSize. The cast keeps only the low 8 bits of moduleSize.
     */
    public static byte[] setQrModuleSize(int moduleSize) {
        byte[] b = new byte[8];
        b[0] = bStart;
        b[1] = bSize1;
        b[2] = bSize2;
        b[3] = 3;
        b[4] = 0;
        b[5] = bFunCn;
        b[6] = bSizeCn;
        b[7] = (byte) moduleSize;
        return b;
    }

    /**
     * The style byte holds font in bit 0, emphasized in bit 3 and underline in bit 7. A flag other
     * than 0 or 1 leaves its bit clear, so font 1, emphasized 1 and underline 0 give 0x09.
     */
    public static byte[] setTextStyle(int font, int horizontalScale, int verticalScale,
                                      int emphasized, int underline) {
        byte fontValue = 0x00;
        if (font != 0 && font != 1) {
            font = 0;
        } else {
            fontValue |= font;
        }

        if (emphasized != 0 && emphasized != 1) {
            emphasized = 0;
        } else {
            emphasized = emphasized << 3;
            fontValue |= emphasized;
        }

        if (underline != 0 && underline != 1) {
            underline = 0;
        } else {
            underline = underline << 7;
            fontValue |= underline;
        }

        // Horizontal scale goes in the high nibble and vertical scale in the low nibble, and a
        // value outside 0–7 counts as 0. Horizontal 1 and vertical 2 give 0x12.
        byte _b1 = 0x00;
        //水平缩放范围不能超过8
        if (horizontalScale >= 8 || horizontalScale < 0) {
            horizontalScale = 0;
        } else {
            _b1 |= horizontalScale;
        }
        //垂直缩放范围不能超过8
        _b1 <<= 4;
        if (verticalScale >= 8 || verticalScale < 0) {
            verticalScale = 0;
        } else {
            _b1 |= verticalScale;
        }
        // Two three-byte commands are returned back to back: 0x1B 0x21 with the style byte, then
        // 0x1D 0x21 with the scale byte.
        return ByteUtil.concatArrays(new byte[]{0x1B, 0x21, fontValue}, new byte[]{0x1D, 0x21, _b1});
    }

    /**
     * Puts a fixed four-byte header in front of whatever ByteUtil.toRasterBytes produces for the
     * bitmap.
     */
    public static byte[] bitmapRaster(Bitmap bitmap) {
        byte[] arrayBytes = new byte[4];
        arrayBytes[0] = 0x1D;
        arrayBytes[1] = 0x76;
        arrayBytes[2] = 0x30;
        arrayBytes[3] = 0;
        byte[] rasterBytes = ByteUtil.toRasterBytes(bitmap);
        return ByteUtil.concatArrays(arrayBytes, rasterBytes);
    }

    /**
     * The declared length counts the three fixed bytes plus the GB18030 data, so "abc" is declared
     * as 6, 0. getBytes is the only step here that can throw, for example on a null content; the
     * exception is printed and an empty array is returned.
     */
    public static byte[] encodeQrCode(String content) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            /**
             * 对二维码数据编码大小作进一步限制，标签机支持的最大字节长度为7092;
             */
            byte[] buf = content.getBytes("GB18030");
            int length = buf.length + 3;
            if (length > 7092) {
                length = 7092;
            }
            stream.write(0x1D);
            stream.write(0x28);
            stream.write(0x6B);
            // ByteArrayOutputStream.write keeps only the low 8 bits, so these two writes give the
            // low byte and then the high byte: 300 becomes 44, then 1.
            stream.write((byte) length);
            stream.write((byte) (length >> 8));
            stream.write(0x31);
            stream.write(0x50);
            stream.write(0x30);
            // Copies data bytes until buf ends or length bytes have been written, whichever comes
            // first.
            for (int i = 0; i < buf.length && i < length; i++) {
                stream.write(buf[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stream.toByteArray();
    }

    /**
     * Both branches return the same eight-byte command; andLF only adds LF as a ninth byte.
     */
    public static byte[] printQrCode(boolean andLF) {
        if (andLF) {
            byte[] b = new byte[9];
            b[0] = 0x1D;
            b[1] = 0x28;
            b[2] = 0x6B;
            b[3] = 3;
            b[4] = 0;
            b[5] = bFunCn;
            b[6] = 0x51;
            b[7] = 0x30;
            b[8] = LF;
            return b;
        } else {
            return new byte[]{0x1D, 0x28, 0x6B, 3, 0, bFunCn, 0x51, 0x30};
        }

    }

    public static byte[] setBoldOn() {
        return new byte[]{0x1B, 0x45, 0x0F};
    }

    public static byte[] setBoldOff() {
        return new byte[]{0x1B, 0x45, 0x00};
    }

    /**
     * @param level 范围 L:0 M:1 Q:2 H:3
     * @return byte数组
     */
    public static byte[] setQrErrorLevel(int level) {
        // level is added to 0x30 with no range check, so 0–3 give 0x30–0x33 and any other value is
        // passed through as is.
        return new byte[]{0x1D, 0x28, 0x6B, 3, 0, bFunCn, 0x45, (byte) (0x30 + level)};
    }

    /**
     * The three alignment commands differ only in their last byte: 0, 1 or 2.
     */
    public static byte[] alignLeft() {
        return new byte[]{0x1B, 0x61, 0x00};
    }

    public static byte[] alignCenter() {
        return new byte[]{0x1B, 0x61, 0x01};
    }

    public static byte[] alignRight() {
        return new byte[]{0x1B, 0x61, 0x02};
    }

    public static byte[] cutPaper() {
        return new byte[]{0x1D, 0x56, 0x41, 0x00};
    }

    public static byte[] openCashDrawer() {
        return new byte[]{0x10, 0x14, 0x01, 0x00, 0x01};
    }
}
