/*
 * Common device contract: a name, an address and a status Observable; the Bluetooth devices here
 * emit 0 for connected and 1 otherwise.
 */
package com.youzan.cashier.support.core;

import java.io.Serializable;

import rx.Observable;

public interface IDevice extends Serializable {

    /**
     * @return 设备名称
     */
    String getName();

    /**
     * @return 设备地址
     */
    String getAddress();

    /**
     * 获取当前的设备连接状态
     */
    Observable<Integer> getStatus();

    enum DeviceType {
        LOCAL, BT, HTTP
    }
}
