/*
 * Keeps one shared, synchronized text log: log appends a line and, past 30000 characters, drops
 * the oldest 15000; getLog returns everything and empties the buffer.
 */
package cn.zenvavan.nfc.cpu;

public class CpuCardLog {
    private static final CpuCardLog instance = new CpuCardLog();
    private final StringBuilder buffer = new StringBuilder();

    public static final CpuCardLog getIns() {
        return instance;
    }

    public synchronized String getLog() {
        String log = buffer.toString();
        buffer.setLength(0);
        return log;
    }

    public synchronized void log(String message) {
        buffer.append(message);
        buffer.append('\n');
        if (buffer.length() > 30000) {
            buffer.delete(0, 15000);
        }
    }
}
