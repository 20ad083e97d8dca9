package com.youzan.cashier.core.rxbus.event;

/**
 * 商品图片选择事件
 */

public class ChoosePicAddProduct extends ChoosePicAbs {
}
