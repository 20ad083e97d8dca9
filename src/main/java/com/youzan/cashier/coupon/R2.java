/*
 * Empty holder classes, one per resource kind (attributes, drawables, colors, dimensions, strings,
 * integers, ids, booleans, arrays), each marked to suppress all warnings; none of them declares
 * any constant.
 */
package com.youzan.cashier.coupon;

public final class R2 {

    @SuppressWarnings("ALL")
    public static final class attr {
    }

    @SuppressWarnings("ALL")
    public static final class drawable {
    }

    @SuppressWarnings("ALL")
    public static final class color {
    }

    @SuppressWarnings("ALL")
    public static final class dimen {
    }

    @SuppressWarnings("ALL")
    public static final class string {
    }

    @SuppressWarnings("ALL")
    public static final class integer {
    }

    @SuppressWarnings("ALL")
    public static final class id {
    }

    @SuppressWarnings("ALL")
    public static final class bool {
    }

    @SuppressWarnings("ALL")
    public static final class array {
    }
}
