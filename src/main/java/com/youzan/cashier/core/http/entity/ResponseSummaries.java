/*
 * One named total amount over a beginTime to endTime range, listed in
 * ResponseStatisticEntity.summaries.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

/**
 * 汇总统计
 */
@Keep
public class ResponseSummaries {
    public String name;
    public long beginTime;
    public long endTime;
    public long amount;
}
