/*
 * Carries a list of ManageProductSku items; the constructor keeps the caller's list reference
 * rather than a copy.
 */
package com.youzan.cashier.core.rxbus.event;

import com.youzan.cashier.core.http.entity.ManageProductSku;

import java.util.List;

/**
 * 编辑sku列表事件
 */

public class SelectSkuListEvent {
    public SelectSkuListEvent(List<ManageProductSku> skus) {
        this.skus = skus;
    }

    public List<ManageProductSku> skus;
}
