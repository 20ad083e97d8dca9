/*
 * A single date and amount pair, both longs, inside a ResponseDetails series.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

@Keep
public class ResponseDetailsChild {
    public long date;
    public long amount;
}
