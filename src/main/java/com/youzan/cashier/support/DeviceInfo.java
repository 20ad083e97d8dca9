package com.youzan.cashier.support;

import com.youzan.cashier.support.core.ICashier;
import com.youzan.cashier.support.core.IDevice;
import com.youzan.cashier.support.core.IMoneyBox;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.core.IWeightDevice;

import java.io.Serializable;

/**
 * 已添加设备的描述：类型（按位）、地址、名称
 */
public class DeviceInfo implements Serializable {
    public static final int TYPE_CASHIER = 1;
    public static final int TYPE_MONEY_BOX = 2;
    public static final int TYPE_WEIGHT = 4;
    public static final int TYPE_PRINTER = 8;

    public final int type;
    public final String address;
    public final String name;

    public DeviceInfo(IDevice device) {
        this.type = typeOf(device);
        this.address = device.getAddress();
        this.name = device.getName();
    }

    public boolean isType(int type) {
        return (this.type & type) != 0;
    }

    static int typeOf(IDevice device) {
        int type = 0;
        if (device instanceof ICashier) {
            type |= TYPE_CASHIER;
        }
        if (device instanceof IMoneyBox) {
            type |= TYPE_MONEY_BOX;
        }
        if (device instanceof IWeightDevice) {
            type |= TYPE_WEIGHT;
        }
        if (device instanceof IPrinter) {
            type |= TYPE_PRINTER;
        }
        return type;
    }
}
