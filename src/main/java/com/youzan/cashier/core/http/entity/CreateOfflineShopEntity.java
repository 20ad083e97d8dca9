/*
 * Result of creating an offline shop; the JSON key url fills avatar, and the other fields use
 * their own names as keys.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CreateOfflineShopEntity {

    @SerializedName("url")
    public String avatar;
    public int bid;
    public String groupName;
    public int groupType;
    public String name;
    public int shopId;
}
