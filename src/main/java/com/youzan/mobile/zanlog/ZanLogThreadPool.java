/*
 * Holds one process-wide executor with a single non-daemon worker. Queued log writes therefore run
 * one at a time, in submission order, off the caller's thread.
 */
package com.youzan.mobile.zanlog;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ZanLogThreadPool {

    /**
     * Fixed size one means disk writes never overlap. If the worker dies from an exception, the
     * pool creates a replacement thread, which takes the next thread number.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(1, new DefaultThreadFactory());

    private static class DefaultThreadFactory implements ThreadFactory {
        private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        DefaultThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            // Places threads in the security manager's group when one is installed, otherwise in
            // the creating thread's group.
            group = s != null ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            // This private factory is built only once, for the static executor, so threads are
            // named like Zanlog-pool-1-thread-1.
            namePrefix = "Zanlog-pool-" +
                    POOL_NUMBER.getAndIncrement() +
                    "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 leaves the size to the platform default.
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            // Forces non-daemon status and normal priority, whatever the creating thread would
            // otherwise pass on.
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }

    public static Executor getExecutor() {
        return executor;
    }
}
