package com.unionpay.cloudpos;

import android.content.Context;

import com.unionpay.cloudpos.impl.POSTerminalImpl;

/**
 * Stand-in for the UnionPay CloudPOS API entry point: hands out the terminal's devices by name
 * through the in-tree implementation {@link POSTerminalImpl}.
 */
public abstract class POSTerminal {

    public static POSTerminal getInstance(Context context) {
        return POSTerminalImpl.getInstance(context);
    }

    public abstract Device getDevice(String name);
}
