package com.unionpay.cloudpos;

/**
 * Stand-in for the UnionPay CloudPOS API: a device error with its code
 * (-1 general, -2 not opened, -3 bad argument, -4 timeout, -7 no permission).
 */
public class DeviceException extends Exception {
    private final int code;

    public DeviceException(int code) {
        super("device error " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
