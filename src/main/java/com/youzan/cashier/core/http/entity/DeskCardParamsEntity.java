/*
 * Plain holder pairing an order number with an amount kept as text.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

@Deprecated
@Keep
public class DeskCardParamsEntity {

    public String orderNo;
    //推单过来的 金额
    public String money;

}
