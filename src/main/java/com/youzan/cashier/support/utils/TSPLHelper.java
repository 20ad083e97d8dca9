/*
 * Builds TSPL label commands, each ending in CRLF. TEXT and QRCODE are returned as strings, and
 * SIZE, CLS, REFERENCE and PRINT as GB2312 bytes. The class also holds static x and y offsets that
 * act as one cursor for the whole process. PrintUtil.formatColumns reads both offsets and stores
 * each row's bottom in yOffset, and resetOffsets sets both back to 0.
 */
package com.youzan.cashier.support.utils;

import com.youzan.cashier.support.model.QrCodeItem;

import java.io.UnsupportedEncodingException;

public class TSPLHelper {

    /**
     * xOffset is private and only written by resetOffsets, so it stays 0.
     */
    private static int xOffset = 0;
    private static int yOffset = 0;

    /**
     * Writes a TEXT line with the TSS font file, rotation 0 and the given magnifications. text
     * goes between the quotes as is.
     */
    public static String textCommand(int x, int y, int xMagnify, int yMagnify, String text) {
        return String.format("TEXT " +
                        "%1$s," +
                        "%2$s," +
                        "\"%3$s\"," +
                        "%4$s," +
                        "%5$s," +
                        "%6$s," +
                        "\"%7$s\"\r\n",
                String.valueOf(x),
                String.valueOf(y),
                TextFont.TSS.getFileName(),
                String.valueOf(PRotate.Rotate_0.getDegrees()),
                String.valueOf(xMagnify),
                String.valueOf(yMagnify),
                text);
    }

    /**
     * Writes a QRCODE line at x, y with the error level's toString() text, the cell width, mode A,
     * rotation 0 and the quoted data.
     */
    public static String qrCodeCommand(String data, int cellWidthInDots, QrCodeItem.ErrorLevel errorLevel, int x, int y) {
        return String.format("QRCODE " +
                        "%1$s," +
                        "%2$s," +
                        "%3$s," +
                        "%4$s," +
                        "A," +
                        "%5$s," +
                        "\"%6$s\"\r\n",
                String.valueOf(x),
                String.valueOf(y),
                errorLevel.toString(),
                String.valueOf(cellWidthInDots),
                String.valueOf(PRotate.Rotate_0.getDegrees()),
                data);
    }

    public static void resetOffsets() {
        TSPLHelper.xOffset = 0;
        TSPLHelper.yOffset = 0;
    }

    public static void setYOffset(int yOffset) {
        TSPLHelper.yOffset = yOffset;
    }

    /**
     * Like every byte command here, the text is encoded as GB2312; if that failed, the stack trace
     * would be printed and an empty array returned.
     */
    public static byte[] referenceCommand(int x, int y) {
        byte[] data = new byte[0];
        try {
            data = (String.format("REFERENCE %1$s, %2$s\r\n", String.valueOf(x), String.valueOf(y))).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return data;
    }

    public static int getXOffset() {
        return xOffset;
    }

    public static byte[] printCommand(int copies) {
        byte[] data = new byte[0];
        try {
            data = (String.format("PRINT %1$s\r\n", String.valueOf(copies))).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return data;
    }

    public static byte[] sizeCommand(int widthInMM, int heightInMM) {
        byte[] data = new byte[0];
        try {
            data = (String.format("SIZE %1$s mm,%2$s mm\r\n", String.valueOf(widthInMM), String.valueOf(heightInMM))).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return data;
    }

    public static int getYOffset() {
        return yOffset;
    }

    /**
     * Unlike the other byte methods, this returns fixed raw bytes rather than an encoded TSPL text
     * line.
     */
    public static byte[] queryPrinterModel() {
        return new byte[]{0x1d, 0x49, 'F'};
    }

    public static byte[] clearCommand() {
        byte[] data = new byte[0];
        try {
            data = "CLS\r\n".getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Font file names used in TEXT commands; only TSS is used in this class.
     */
    public static enum TextFont {
        TST("TST24.BF2"), TSS("TSS24.BF2");

        private String fileName;

        TextFont(String fileName) {
            this.fileName = fileName;
        }

        public String getFileName() {
            return fileName;
        }
    }

    /**
     * Rotation in degrees; only Rotate_0 is used in this class.
     */
    public static enum PRotate {
        Rotate_0(0), Rotate_90(90), Rotate_180(180), Rotate_270(270);

        private int degrees;

        PRotate(int degrees) {
            this.degrees = degrees;
        }

        public int getDegrees() {
            return degrees;
        }
    }
}
