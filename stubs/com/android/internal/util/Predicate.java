// Stand-in for Android's hidden com.android.internal.util.Predicate (gone from the platform since API 28), which
// Fresco 1.5.0's ImagePipeline still refers to.
package com.android.internal.util;

/**
 * Stand-in for com.android.internal.util.Predicate: a test on one value.
 */
public interface Predicate<T> {

    boolean apply(T t);
}
