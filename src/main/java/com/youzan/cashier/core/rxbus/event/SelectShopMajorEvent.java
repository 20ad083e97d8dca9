package com.youzan.cashier.core.rxbus.event;

/**
 * 用于更新门店信息通知
 */

public class SelectShopMajorEvent {
}
