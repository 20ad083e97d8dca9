/*
 * Gson target for a shop-selection response, holding a code, kdtId and the session details.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

@Keep
public class SelectShop {

    public int code;

    public int kdtId;

    public SelectShopSession session;
}
