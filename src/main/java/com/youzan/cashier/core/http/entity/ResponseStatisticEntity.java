/*
 * Response counterpart of RequestStatisticEntity: lists of summaries and details plus the same
 * bid, shopId and bankAccountId fields.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import java.util.List;

/**
 * 汇总数据返回
 */
@Keep
public class ResponseStatisticEntity {
    public List<ResponseSummaries> summaries;
    public List<ResponseDetails> details;
    public int bid;
    public int shopId;
    public int bankAccountId;

}
