package cn.zenvavan.pos.sdk;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Stand-in for the Weipos (WangPOS) terminal SDK text printer. Printed text goes to {@link #output()}.
 */
public class Printer {

    public enum FontFamily {
        SONG
    }

    public enum FontSize {
        SMALL, MEDIUM, LARGE, EXTRALARGE
    }

    public enum FontStyle {
        NORMAL, BOLD, ITALIC
    }

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void printText(String text, FontFamily family, FontSize size, FontStyle style, IPrint.Gravity gravity) {
        byte[] bytes = text.getBytes(Charset.forName("UTF-8"));
        out.write(bytes, 0, bytes.length);
    }

    /** What has been printed so far. */
    public String output() {
        return new String(out.toByteArray(), Charset.forName("UTF-8"));
    }
}
