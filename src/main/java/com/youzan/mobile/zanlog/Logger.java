/*
 * Contract for the logger behind Log: register printers, then log debug objects or info and error
 * messages, optionally with a throwable.
 */
package com.youzan.mobile.zanlog;

public interface Logger {
    void addPrinter(Printer printer);

    void debug(String tag, Object obj);

    void error(String tag, String msg, Object... args);

    void errorWithThrowable(String tag, Throwable e, String msg, Object... args);

    void info(String tag, String msg, Object... args);
}
