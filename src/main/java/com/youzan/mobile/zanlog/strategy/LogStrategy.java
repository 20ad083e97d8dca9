/*
 * Single-method sink that receives a priority, tag and already-built message for output.
 */
package com.youzan.mobile.zanlog.strategy;

public interface LogStrategy {

    void log(int priority, String tag, String message);
}
