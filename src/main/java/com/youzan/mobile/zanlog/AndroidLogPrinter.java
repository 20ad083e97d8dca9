/*
 * Printer that accepts every priority and tag and hands each message to a PrettyFormatStrategy
 * built with default settings. Log narrows it to debuggable apps by overriding isLoggable.
 */
package com.youzan.mobile.zanlog;

import com.youzan.mobile.zanlog.strategy.LogStrategy;
import com.youzan.mobile.zanlog.strategy.PrettyFormatStrategy;

public class AndroidLogPrinter implements Printer {

    private final LogStrategy strategy;

    public AndroidLogPrinter() {
        this.strategy = PrettyFormatStrategy.builder().build();
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    @Override
    public void log(int priority, String tag, String message) {
        strategy.log(priority, tag, message);
    }
}
