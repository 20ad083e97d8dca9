/*
 * Printer that writes log lines to daily CSV files. Each message is first formatted by
 * CsvFormatStrategy, which forwards the line to a DiskDailyLogStrategy bound to the application
 * context. getLogFilePath reports that delegate's directory.
 */
package com.youzan.mobile.zanlog;

import android.content.Context;

import com.youzan.mobile.zanlog.strategy.CsvFormatStrategy;
import com.youzan.mobile.zanlog.strategy.DiskDailyLogStrategy;
import com.youzan.mobile.zanlog.strategy.DiskLogStrategy;

public class DiskLogPrinter implements Printer {

    private DiskLogStrategy strategy;

    public DiskLogPrinter(Context context) {
        strategy = CsvFormatStrategy.builder()
                .delegate(DiskDailyLogStrategy.builder()
                        .context(context.getApplicationContext())
                        .build())
                .build();
    }

    public String getLogFilePath() {
        return strategy.getLogFilePath();
    }

    /**
     * For example, INFO (4), WARN (5) and ERROR (6) reach disk, while DEBUG (3) and VERBOSE (2)
     * are skipped.
     */
    @Override
    public boolean isLoggable(int priority, String tag) {
        // Only levels above DEBUG go to disk
        return priority > 3;
    }

    @Override
    public void log(int priority, String tag, String message) {
        strategy.log(priority, tag, message);
    }
}
