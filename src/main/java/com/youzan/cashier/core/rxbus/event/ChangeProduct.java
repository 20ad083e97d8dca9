package com.youzan.cashier.core.rxbus.event;

/**
 * 商品数据变化
 */
public class ChangeProduct {

}
