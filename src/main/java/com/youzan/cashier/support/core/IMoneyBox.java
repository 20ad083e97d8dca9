package com.youzan.cashier.support.core;

import rx.Observable;

/**
 * 可以打开钱箱的设备
 */
public interface IMoneyBox {

    /**
     * 打开钱箱，成功时发出 0
     */
    Observable<Integer> openCashBox();
}
