/*
 * Decorator that turns each log call into one comma-separated line and passes it to a
 * DiskLogStrategy delegate, which owns storage and reports the log path. The line holds a
 * bracketed timestamp, the process id, the thread name, the level, the tag and the raw message,
 * and ends with the platform line separator. Formatting runs on the caller's thread before the
 * delegate is called, so the time, pid and thread name belong to the logging call.
 */
package com.youzan.mobile.zanlog.strategy;

import com.youzan.mobile.zanlog.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CsvFormatStrategy implements DiskLogStrategy {

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private final Date date;
    private final SimpleDateFormat dateFormat;
    private final DiskLogStrategy delegate;

    private CsvFormatStrategy(Builder builder) {
        date = new Date();
        dateFormat = builder.dateFormat;
        delegate = builder.delegate;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void log(int priority, String tag, String message) {
        // A single Date is reused and reset to the current time on every call.
        date.setTime(System.currentTimeMillis());

        String currentTimestamp = " [ " + dateFormat.format(date) + " ] ";
        String currentPid = "pid : " + android.os.Process.myPid();
        String currentThreadName = "thread : " + Thread.currentThread().getName();
        String currentPriority = " [ " + LogUtils.logLevel(priority) + " ] ";
        String currentTag = " [ " + tag + " ] ";
        String currentLineSeparator = LINE_SEPARATOR;

        // Resulting shape: " [ yyyy.MM.dd HH:mm:ss.SSS ] ,pid : N,thread : name, [ level ] , [ tag
        // ] ,message" followed by the line separator.
        String csvContent = currentTimestamp + "," +
                currentPid + "," +
                currentThreadName + "," +
                currentPriority + "," +
                currentTag + "," +
                message + currentLineSeparator;
        delegate.log(priority, tag, csvContent);
    }

    @Override
    public String getLogFilePath() {
        return delegate.getLogFilePath();
    }

    public static final class Builder {
        SimpleDateFormat dateFormat;
        DiskLogStrategy delegate;

        private Builder() {
        }

        public Builder delegate(DiskLogStrategy val) {
            delegate = val;
            return this;
        }

        public CsvFormatStrategy build() {
            // Falls back to millisecond-precision timestamps in a fixed locale when no format was
            // set.
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.CHINA);
            }
            if (delegate == null) {
                // The default delegate is built without a context, so its directory omits the
                // package name and its device info has no version lines.
                delegate = new DiskDailyLogStrategy.Builder().build();
            }
            return new CsvFormatStrategy(this);
        }
    }
}
