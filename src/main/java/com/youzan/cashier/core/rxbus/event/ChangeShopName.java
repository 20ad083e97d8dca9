/*
 * Carries the new shop name, fixed at construction and read through getShopName.
 */
package com.youzan.cashier.core.rxbus.event;

/**
 * 商铺名称变化事件
 */

public class ChangeShopName {

    public ChangeShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopName() {
        return shopName;
    }

    private String shopName;
}
