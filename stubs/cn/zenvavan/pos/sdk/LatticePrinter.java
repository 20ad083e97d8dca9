package cn.zenvavan.pos.sdk;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Stand-in for the Weipos (WangPOS) terminal SDK dot-matrix printer. There is no print head: the queued lines go to
 * {@link #output()} when {@link #submitPrint()} is called, and the listener hears the print result.
 */
public class LatticePrinter {

    public enum FontFamily {
        SONG
    }

    public enum FontSize {
        SMALL, MEDIUM, LARGE, EXTRALARGE
    }

    public enum FontStyle {
        NORMAL, BOLD, ITALIC
    }

    /** Printer state "normal" as the SDK reports it. */
    public static final int STATE_NORMAL = 7;

    private final StringBuilder queue = new StringBuilder();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private IPrint.OnEventListener listener;

    public void printText(String text, FontFamily family, FontSize size, FontStyle style) {
        queue.append(text);
    }

    public void printImage(byte[] image, IPrint.Gravity gravity) {
        queue.append("[image ").append(image == null ? 0 : image.length).append(" bytes]\n");
    }

    public void printQrCode(String data, int size, IPrint.Gravity gravity) {
        queue.append("[qr ").append(data).append("]\n");
    }

    public void printBarCode(String data, int width, int height, int type) {
        queue.append("[barcode ").append(data).append("]\n");
    }

    public void feed(int lines) {
        for (int i = 0; i < lines; i++) {
            queue.append('\n');
        }
    }

    public void submitPrint() {
        byte[] bytes = queue.toString().getBytes(Charset.forName("UTF-8"));
        out.write(bytes, 0, bytes.length);
        queue.setLength(0);
        if (listener != null) {
            listener.onEvent(0, null);
        }
    }

    public int queryPrinterState() {
        return STATE_NORMAL;
    }

    public void setOnEventListener(IPrint.OnEventListener listener) {
        this.listener = listener;
    }

    /** What has been printed so far. */
    public String output() {
        return new String(out.toByteArray(), Charset.forName("UTF-8"));
    }
}
