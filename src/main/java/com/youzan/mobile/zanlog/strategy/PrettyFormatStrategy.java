package com.youzan.mobile.zanlog.strategy;

/**
 * Logcat output: thread name first, long messages split into chunks logcat can hold.
 */
public class PrettyFormatStrategy implements LogStrategy {

    private static final int CHUNK_SIZE = 4000;

    private final LogStrategy delegate;

    private PrettyFormatStrategy(Builder builder) {
        delegate = builder.delegate;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void log(int priority, String tag, String message) {
        delegate.log(priority, tag, "Thread: " + Thread.currentThread().getName());
        for (int i = 0; i < message.length(); i += CHUNK_SIZE) {
            delegate.log(priority, tag, message.substring(i, Math.min(message.length(), i + CHUNK_SIZE)));
        }
    }

    public static final class Builder {
        LogStrategy delegate;

        private Builder() {
        }

        public PrettyFormatStrategy build() {
            if (delegate == null) {
                delegate = new LogcatLogStrategy();
            }
            return new PrettyFormatStrategy(this);
        }
    }
}
