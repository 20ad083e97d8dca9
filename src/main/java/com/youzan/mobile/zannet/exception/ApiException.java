package com.youzan.mobile.zannet.exception;

public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
