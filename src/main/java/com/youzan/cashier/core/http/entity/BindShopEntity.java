/*
 * Holds a numeric bid and shopId pair, mapped by field name.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

@Keep
public class BindShopEntity {

    public int bid;
    public int shopId;
}
