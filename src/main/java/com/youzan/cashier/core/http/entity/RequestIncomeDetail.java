/*
 * Plain data carrier with int bid and shopId plus paging fields pageNo and pageSize, and no logic.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

@Keep
public class RequestIncomeDetail {
    public int bid;
    public int shopId;
    public int pageNo;
    public int pageSize;
}
