package com.huawei.hms.support.api.entity.push;

/**
 * Stand-in for the Huawei HMS SDK's token response.
 */
public class TokenResp {

    private final int retCode;

    private final String token;

    public TokenResp(int retCode, String token) {
        this.retCode = retCode;
        this.token = token;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getToken() {
        return token;
    }
}
