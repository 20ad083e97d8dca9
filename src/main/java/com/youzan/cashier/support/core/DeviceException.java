/*
 * Unchecked exception for device failures that carries an optional numeric code; in this package
 * -1 marks a failed service bind and 5 a failed write.
 */
package com.youzan.cashier.support.core;

public class DeviceException extends RuntimeException {
    /**
     * Stays Integer.MIN_VALUE when a constructor without a code is used.
     */
    private int code = Integer.MIN_VALUE;

    public DeviceException(String message) {
        super(message);
    }

    public DeviceException(Throwable throwable) {
        super(throwable);
    }

    public DeviceException(int code, String message) {
        super(message);
        this.code = code;
    }

    public DeviceException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
