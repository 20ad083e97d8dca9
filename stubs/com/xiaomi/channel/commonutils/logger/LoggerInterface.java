package com.xiaomi.channel.commonutils.logger;

/**
 * Stand-in for the Xiaomi MiPush SDK's logger callback.
 */
public interface LoggerInterface {

    void log(String content);

    void log(String content, Throwable throwable);
}
