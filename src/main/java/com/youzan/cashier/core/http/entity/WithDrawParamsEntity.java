/*
 * Plain holder with no key annotations, so Gson matches JSON keys to field names.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

@Deprecated
@Keep
public class WithDrawParamsEntity {
    public long applyTime;
    public String waterNo;
    public long money;
}
