package com.youzan.cashier.core.rxbus.event;

/**
 * 扫码退款成功
 */

public class FastReturn {
}
