package com.jalrarix.pay.iso8583;

/*
 交易应答码
 */
public class RespCode {
    private final String code;
    private final String info;

    public RespCode(String code, String info) {
        this.code = code;
        this.info = info;
    }

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return code + ":" + info;
    }
}
