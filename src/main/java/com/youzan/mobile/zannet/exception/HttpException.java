package com.youzan.mobile.zannet.exception;

/**
 * 非 2xx 的 HTTP 响应
 */
public class HttpException extends RuntimeException {

    public int code;

    public HttpException(String message, int code) {
        super(message);
        this.code = code;
    }
}
