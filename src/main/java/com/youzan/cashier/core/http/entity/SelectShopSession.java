/*
 * Holds the session values returned with a shop selection, all kept as strings and mapped by field
 * name because none are annotated.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

@Keep
public class SelectShopSession {

    public String aid;

    public String bid;

    public String shopId;

    public String shopName;

    public String shopIcon;

    public String staffId;

    public String staffName;

    public String adminId;

    public String role;

    public String createrAccount;

    public String yzAcc;

}
