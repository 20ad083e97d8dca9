/*
 * Business types with the string code that PermVerifier sends as the biz request parameter; the
 * type also selects which permission rules apply.
 */
package com.youzan.bizperm;

/**
 * 业务类型枚举
 */
public enum Biz {

    CASHIER("cashier"),

    BEAUTY("beauty"),

    RETAIL("retail"),

    WSC("wsc");

    /**
     * 业务类型编码
     */
    private final String code;

    Biz(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
