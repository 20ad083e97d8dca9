package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

/**
 * shopId is an int here but a String in OnlineShopListEntity.
 */
@Keep
public class OnlineShopEntity {
    // groupName： 分组名
    public String groupName;
    // shopName： 线上门店名称
    public String shopName;
    // groupType： 分组类型
    public int groupType;
    // shopId： 线上门店ID
    public int shopId;
}
