package com.youzan.cashier.core.rxbus.event;

/**
 * 品类列表为空
 */

public class GoodsCategoryEmptyEvent {
}
