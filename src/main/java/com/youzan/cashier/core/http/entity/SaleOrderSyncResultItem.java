/*
 * Holds one order's sync outcome from the server, with keys matching the field names since none
 * are annotated.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

/**
 * @description 接收后台反馈的同步结果信息
 */
@Keep
public class SaleOrderSyncResultItem {

    public String orderNo;

    public String beforeOrderNo;


    public String sign;

    /**
     * 同步是否成功
     */
    public boolean finished;
}
