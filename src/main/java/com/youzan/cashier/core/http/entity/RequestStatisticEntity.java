/*
 * Carries two lists of StatisticParams, one for summaries and one for details, plus bid, shopId
 * and bankAccountId as ints.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import java.util.List;

//统计请求实体
@Keep
public class RequestStatisticEntity {
    public List<StatisticParams> summaryParams;
    public List<StatisticParams> detailParams;
    public int bid;
    public int shopId;
    public int bankAccountId;

}
