package com.youzan.cashier.core.rxbus.event;

/**
 * @Description 切换店铺的事件
 */
public class SwitchShopEvent {

    /* empty */
}
