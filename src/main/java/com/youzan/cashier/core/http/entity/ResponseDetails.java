/*
 * One named detail series over a beginTime to endTime range, holding per-date amounts as
 * ResponseDetailsChild entries.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import java.util.List;

/**
 * 明细统计返回
 */
@Keep
public class ResponseDetails {
    public long beginTime;
    public long endTime;
    public String name;
    public List<ResponseDetailsChild> details;
}
