/*
 * Counts down from a set number of errors and refills when the count runs out. decrementOnError
 * lowers the atomic counter, and isExhausted reports a count at or below zero, refilling it to the
 * constructor's value as a side effect. With createDefault, two errors make the next isExhausted
 * return true, after which it returns false until two more errors occur.
 */
package com.youzan.cashier.core.util;

import java.util.concurrent.atomic.AtomicInteger;

public class NetErrorToastUtil {

    private final Integer defaultCount;
    private final AtomicInteger remainingCount;

    public NetErrorToastUtil(int count) {
        defaultCount = Integer.valueOf(count);
        remainingCount = new AtomicInteger(count);
    }

    public static NetErrorToastUtil createDefault() {
        return new NetErrorToastUtil(2);
    }

    /**
     * Returns the count as it was before the reset.
     */
    public int resetCount(int newCount) {
        return remainingCount.getAndSet(newCount);
    }

    /**
     * The throwable is only logged at debug level, and the count can go below zero if isExhausted
     * is not called in between.
     */
    public int decrementOnError(Throwable throwable) {
        LogUtil.logDebug(throwable);
        return remainingCount.decrementAndGet();
    }

    public boolean isExhausted() {
        boolean flag = remainingCount.get() <= 0;

        if (flag) {
            resetToDefault();
        }

        return flag;
    }

    public int resetToDefault() {
        return resetCount(defaultCount.intValue());
    }
}
