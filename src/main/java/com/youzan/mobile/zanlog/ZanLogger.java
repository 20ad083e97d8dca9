/*
 * Default Logger: each call builds one message string and passes it, in registration order, to
 * every printer that accepts its priority. Info, error and debug use priorities 4, 6 and 3.
 * Message building and dispatch run under the instance lock, so concurrent calls reach printers
 * one at a time.
 */
package com.youzan.mobile.zanlog;

import android.text.TextUtils;

import com.youzan.mobile.zanlog.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

class ZanLogger implements Logger {

    private final List<Printer> printers = new ArrayList<>();

    public ZanLogger() {
    }

    private String formatMessage(String msg, Object... args) {
        // Formats only when args are given, so a message with a literal % and no args passes
        // through unchanged. For example, ("%d items", 3) gives "3 items".
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    private synchronized void logWithThrowable(final int priority, final Throwable throwable, final String tag,
                                               final String msg, final Object... args) {
        String message = formatMessage(msg, args);
        log(priority, tag, message, throwable);
    }

    public synchronized void log(int priority, String tag, String message, Throwable throwable) {
        // With both present, the stack trace follows the message, as in "save failed :
        // java.io.IOException ...".
        if (throwable != null && message != null) {
            message += " : " + LogUtils.getStackTraceString(throwable);
        }
        if (throwable != null && message == null) {
            message = LogUtils.getStackTraceString(throwable);
        }
        // Null or empty text with no throwable to fill it is replaced, so printers never receive
        // an empty message.
        if (TextUtils.isEmpty(message)) {
            message = "Empty/NULL log message";
        }

        // Each printer filters independently, so one message can reach the disk printer but not
        // the console printer.
        for (Printer printer : printers) {
            if (printer.isLoggable(priority, tag)) {
                printer.log(priority, tag, message);
            }
        }
    }

    @Override
    public void addPrinter(Printer printer) {
        printers.add(printer);
    }

    @Override
    public void debug(String tag, Object object) {
        // Passes no args, so the object's string form is never treated as a format string.
        logWithThrowable(3, null, tag, LogUtils.toString(object));
    }

    @Override
    public void error(String tag, String msg, Object... args) {
        errorWithThrowable(tag, null, msg, args);
    }

    @Override
    public void errorWithThrowable(String tag, Throwable throwable, String msg, Object... args) {
        logWithThrowable(6, throwable, tag, msg, args);
    }

    @Override
    public void info(String tag, String msg, Object... args) {
        logWithThrowable(4, null, tag, msg, args);
    }
}
