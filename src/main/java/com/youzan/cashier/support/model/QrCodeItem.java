/*
 * Produces a QR code either as a bitmap or as printer command bytes. The four static tables are
 * indexed by the ordinal of Size and ErrorLevel, so the enum order L, M, Q, H picks the entry;
 * toPrintBytes chooses by printer class between the raw content text, the command from
 * buildSprtQrCommand and the ESC sequence from buildEscQrCommand. createQrBitmap renders the code
 * with ZXing and is also called by ImageItem for QR images.
 */
package com.youzan.cashier.support.model;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.youzan.cashier.support.core.BTPrinter;
import com.youzan.cashier.support.core.Format;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.oem.iprt.IprtPrinter;
import com.youzan.cashier.support.oem.sprt.Sprt58Printer;
import com.youzan.cashier.support.oem.sprt.Sprt80Printer;
import com.youzan.cashier.support.utils.ByteUtil;
import com.youzan.cashier.support.utils.ESCHelper;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class QrCodeItem implements IPrintItem {
    /**
     * With the default Size.Q and ErrorLevel.Q, ordinal 2 selects module 0x06 and level 2 for the
     * ESC command, and 0x05 and 0x51 for the buildSprtQrCommand form.
     */
    public final static int[] moduleSizes = new int[] {0x01, 0x04, 0x06, 0x08};
    public final static int[] sprtModuleSizes = new int[] {0x01, 0x03, 0x05, 0x06};
    public static final int[] errorLevelCodes = new int[] {0, 1, 2, 3};
    public static final int[] sprtErrorLevelBytes = new int[] {0x4C, 0x4D, 0x51, 0x48};
    private String content;
    private Size size = Size.Q;
    private ErrorLevel errorLevel = ErrorLevel.Q;

    public QrCodeItem(String content) {
        this.content = content;
    }

    /**
     * Encodes as UTF-8 and fills pixels row by row at index i * width + j: set modules become
     * black and the rest white, with RGB_565 dropping the alpha byte. Returns null if ZXing cannot
     * encode the text.
     */
    public static Bitmap createQrBitmap(String url, int width, int height) {
        QRCodeWriter writer = new QRCodeWriter();
        Map<EncodeHintType, String> hint = new HashMap<EncodeHintType, String>();
        hint.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, width, height, hint);
            int[] pixels = new int[width * height];
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    if (matrix.get(j, i)) {
                        pixels[i * width + j] = 0x00000000;
                    } else {
                        pixels[i * width + j] = 0xffffffff;
                    }
                }
            }
            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] buildEscQrCommand(String content, int moduleSize, int errorLevel) {
        // Writes module size, error level, the encoded content and the print command in that
        // order; if any write throws, the bytes written so far are returned.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            os.write(ESCHelper.setQrModuleSize(moduleSize));
            os.write(ESCHelper.setQrErrorLevel(errorLevel));
            os.write(ESCHelper.encodeQrCode(content));
            os.write(ESCHelper.printQrCode(true));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return os.toByteArray();
    }

    // the last two header bytes hold the data length, low byte first
    public static byte[] buildSprtQrCommand(String content, int moduleSize, int errorLevel) {
        // Example: 300 bytes of content give 300 % 256 = 44 then 300 / 256 = 1. The content is
        // encoded with the platform default charset each time it is measured or appended.
        return ByteUtil.concatArrays(new byte[] {0x1D, (byte) 0x5A, (byte) 0x02, 0x1B, 0x5A, 0x00, (byte) errorLevel, (byte) moduleSize, (byte) (content.getBytes().length % 256), (byte) (content.getBytes().length / 256)}, content.getBytes());
    }

    public QrCodeItem setErrorLevel(@NonNull ErrorLevel errorLevel) {
        this.errorLevel = errorLevel;
        return this;
    }

    public QrCodeItem setSize(@NonNull Size size) {
        this.size = size;
        return this;
    }

    @Override
    public byte[] toPrintBytes(IPrinter.PagerType type, Class<? extends IPrinter> printerClass, Format format, IPrinter.Protocol protocol) {
        // Sprt58 is checked first and gets the bare content bytes, as does any printer class that
        // matches no branch.
        if (Sprt58Printer.class.isAssignableFrom(printerClass)) {
            return getContent().getBytes();
        } else if (Sprt80Printer.class.isAssignableFrom(printerClass) || IprtPrinter.class.isAssignableFrom(printerClass)) {
            return buildSprtQrCommand(getContent(), sprtModuleSizes[getSize().ordinal()], sprtErrorLevelBytes[getErrorLevel().ordinal()]);
        } else if (BTPrinter.class.isAssignableFrom(printerClass)) {
            return buildEscQrCommand(getContent(), moduleSizes[getSize().ordinal()], errorLevelCodes[getErrorLevel().ordinal()]);
        } else {
            return getContent().getBytes();
        }
    }

    public String getContent() {
        return content;
    }

    public Size getSize() {
        return size;
    }

    public ErrorLevel getErrorLevel() {
        return errorLevel;
    }

    public enum Size {
        L, M, Q, H
    }

    public enum ErrorLevel {
        L, M, Q, H
    }
}
