/*
 * Plain holder of a group type, a shop id and a group name, with no Parcel support.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

@Keep
public class StoreEntity {
    public int groupType;

    public int shopId;

    public String groupName;
}
