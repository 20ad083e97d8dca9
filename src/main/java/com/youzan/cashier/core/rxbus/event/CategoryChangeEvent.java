package com.youzan.cashier.core.rxbus.event;

/**
 * rxbus类型：品类数据变化
 */

public class CategoryChangeEvent {
}
