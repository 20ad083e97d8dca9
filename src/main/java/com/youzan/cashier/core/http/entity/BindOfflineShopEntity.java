/*
 * Groups an admin id with the group, online shop and store objects it refers to, for Gson to fill
 * by field name.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

@Keep
public class BindOfflineShopEntity {

    public String adminId;
    public GroupEntity group;
    public OnlineShopEntity onlineShop;
    public StoreEntity store;

}
