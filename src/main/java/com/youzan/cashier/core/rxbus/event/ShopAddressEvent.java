/*
 * Carries a StoreAddress and an integer address type, both private and set by the constructor;
 * getStoreAddress exposes the address.
 */
package com.youzan.cashier.core.rxbus.event;

import com.youzan.cashier.core.http.entity.StoreAddress;

/**
 * 商铺地址事件
 */

public class ShopAddressEvent {

    public ShopAddressEvent(StoreAddress storeAddress, int addressType) {
        this.storeAddress = storeAddress;
        this.addressType = addressType;
    }

    public StoreAddress getStoreAddress() {
        return storeAddress;
    }

    private StoreAddress storeAddress;
    private int addressType;
}
