/*
 * Plain holder for a name with begin and end times as longs.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

@Keep
public class StatisticParams {
    public String name;
    public long beginTime;
    public long endTime;
}
