/*
 * Log strategy that persists to disk and can report where its logs live, as a path string.
 */
package com.youzan.mobile.zanlog.strategy;

public interface DiskLogStrategy extends LogStrategy {

    String getLogFilePath();
}
