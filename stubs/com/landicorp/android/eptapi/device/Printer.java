package com.landicorp.android.eptapi.device;

import com.landicorp.android.eptapi.exception.RequestException;

/**
 * Stand-in for the Landi EPT API Printer (Landi A8 terminal SDK). The paper is a text buffer that tests
 * read back with {@link #paper()}. A print job is a {@link Progress}: b() starts it, a(Printer) fills the
 * page, a(int) reports the result (0 = printed). Obfuscated names as the callers use them:
 * a(String) text, a(Format) set format, a(Format, String) text in a format, a(int) feed lines, b(int) gray,
 * a(SpeedMode) speed, b(String) centred text.
 */
public class Printer {
    public static final int SUCCESS = 0;
    public static final int ERROR_FAIL = 1;

    private static final StringBuilder PAPER = new StringBuilder();

    public enum SpeedMode {
        SLOWMODE, FASTMODE
    }

    public static class Format {
        public static final int a = 1;
        public static final int c = 2;
        public static final int g = 3;
        public static final int h = 4;
        public static final int l = 5;
        public static final int r = 6;
        public static final int u = 7;
        public static final int y = 8;

        public enum AscSize {
            DOT16x8, DOT24x12
        }

        public enum HzSize {
            DOT16x16, DOT24x24
        }

        private int style;
        private AscSize ascSize = AscSize.DOT24x12;
        private HzSize hzSize = HzSize.DOT24x24;

        public void a(int style) {
            this.style = style;
        }

        public void a(AscSize ascSize) {
            this.ascSize = ascSize;
        }

        public void a(HzSize hzSize) {
            this.hzSize = hzSize;
        }
    }

    public abstract static class Progress {
        /** The device service went away; the caller logs in again. */
        public abstract void a();

        public abstract void a(int resultCode);

        public abstract void a(Printer printer) throws Exception;

        public void b() throws RequestException {
            Printer printer = new Printer();
            int result;
            try {
                a(printer);
                synchronized (PAPER) {
                    PAPER.append(printer.page);
                }
                result = SUCCESS;
            } catch (RequestException e) {
                throw e;
            } catch (Exception e) {
                result = ERROR_FAIL;
            }
            a(result);
        }
    }

    private final StringBuilder page = new StringBuilder();
    private Format format = new Format();

    public void a(String text) {
        page.append(text);
    }

    public void a(Format format) {
        this.format = format;
    }

    public void a(Format format, String text) {
        a(format);
        a(text);
    }

    public void a(int lines) {
        for (int i = 0; i < lines; i++) {
            page.append('\n');
        }
    }

    /** Text centred on the line. */
    public void b(String text) {
        page.append(text);
    }

    public void b(int gray) {
    }

    public void a(SpeedMode mode) {
    }

    /** Everything printed so far. */
    public static String paper() {
        synchronized (PAPER) {
            return PAPER.toString();
        }
    }
}
