/*
 * Carries the selected unit as a single public string.
 */
package com.youzan.cashier.core.rxbus.event;

/**
 * 货品新增或编辑，选择商品单位
 */

public class SelectUnitEvent {
    public SelectUnitEvent(String unit) {
        this.unit = unit;
    }

    public String unit;
}
