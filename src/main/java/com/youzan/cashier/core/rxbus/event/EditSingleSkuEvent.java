package com.youzan.cashier.core.rxbus.event;

/**
 * 编辑单个sku事件
 */

public class EditSingleSkuEvent {
}
