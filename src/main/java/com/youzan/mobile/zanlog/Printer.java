/*
 * Output sink filtered per message: isLoggable decides whether log receives the already-built
 * text.
 */
package com.youzan.mobile.zanlog;

interface Printer {
    boolean isLoggable(int priority, String tag);

    void log(int priority, String tag, String message);
}
