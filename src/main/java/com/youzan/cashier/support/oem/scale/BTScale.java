package com.youzan.cashier.support.oem.scale;

import android.support.annotation.NonNull;

import com.youzan.cashier.support.core.BTConnection;
import com.youzan.cashier.support.core.BTWeightDevice;

/**
 * 蓝牙电子秤：按行发送重量（如 "+ 1.250kg"）
 */
public class BTScale extends BTWeightDevice {

    public BTScale(@NonNull BTConnection connection) {
        super(connection);
    }

    @Override
    public String getName() {
        return "BT Scale";
    }
}
