package com.youzan.cashier.support.core;

/**
 * 可以打开钱箱的设备
 */
public interface IMoneyBox {
}
