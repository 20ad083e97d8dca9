package com.youzan.cashier.core.util;

/**
 * 订单帮助类
 */
public class OrderUtil {

}
