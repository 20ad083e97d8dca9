package com.youzan.mobile.zannet.exception;

/**
 * 服务端返回的错误（错误码 + 错误信息）
 */
public class NetException extends RuntimeException {

    public int code;

    /**
     * 错误附带的 data 和 extData（JSON 字符串）
     */
    public String data;

    public String extData;

    public NetException(String message, int code) {
        super(message);
        this.code = code;
    }
}
