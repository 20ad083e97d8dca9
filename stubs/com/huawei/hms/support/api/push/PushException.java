package com.huawei.hms.support.api.push;

/**
 * Stand-in for the Huawei HMS SDK's push exception.
 */
public class PushException extends Exception {

    public PushException(String message) {
        super(message);
    }
}
