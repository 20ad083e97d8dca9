package com.landicorp.android.eptapi.device;

import com.landicorp.android.eptapi.exception.RequestException;

/**
 * Stand-in for the Landi EPT API Printer (Landi A8 terminal SDK). The paper is a text buffer that tests
 * read back with {@link #paper()}. A print job is a {@link Progress}: start() starts it, doPrint(Printer) fills
 * the page, onFinish(int) reports the result (0 = printed). The Format style constants keep the names the callers
 * use.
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

        public void setStyle(int style) {
            this.style = style;
        }

        public void setAscSize(AscSize ascSize) {
            this.ascSize = ascSize;
        }

        public void setHzSize(HzSize hzSize) {
            this.hzSize = hzSize;
        }
    }

    public abstract static class Progress {
        /** The device service went away; the caller logs in again. */
        public abstract void onCrash();

        public abstract void onFinish(int resultCode);

        public abstract void doPrint(Printer printer) throws Exception;

        public void start() throws RequestException {
            Printer printer = new Printer();
            int result;
            try {
                doPrint(printer);
                synchronized (PAPER) {
                    PAPER.append(printer.page);
                }
                result = SUCCESS;
            } catch (RequestException e) {
                throw e;
            } catch (Exception e) {
                result = ERROR_FAIL;
            }
            onFinish(result);
        }
    }

    private final StringBuilder page = new StringBuilder();
    private Format format = new Format();

    public void printText(String text) {
        page.append(text);
    }

    public void setFormat(Format format) {
        this.format = format;
    }

    public void printText(Format format, String text) {
        setFormat(format);
        printText(text);
    }

    public void feedLine(int lines) {
        for (int i = 0; i < lines; i++) {
            page.append('\n');
        }
    }

    /** Text centred on the line. */
    public void printCenteredText(String text) {
        page.append(text);
    }

    public void setGray(int gray) {
    }

    public void setSpeedMode(SpeedMode mode) {
    }

    /** Everything printed so far. */
    public static String paper() {
        synchronized (PAPER) {
            return PAPER.toString();
        }
    }
}
