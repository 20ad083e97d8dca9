/*
 * Holds one constant: the getAddress page URL on the cashier host.
 */
package com.youzan.cashier.core.http;

public class UrlUtil{
    public static final String addressUrl = String.format("%s/wap/common/getAddress", "https://cashier.example");
}
