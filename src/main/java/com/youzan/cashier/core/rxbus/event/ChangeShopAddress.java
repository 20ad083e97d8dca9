/*
 * Carries the new shop address string, fixed at construction and read through getShopAddress.
 */
package com.youzan.cashier.core.rxbus.event;

/**
 * 商铺地址变化事件
 */

public class ChangeShopAddress {

    public ChangeShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    private String shopAddress;
}
