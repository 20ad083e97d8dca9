/*
 * Declares a class with only an empty public constructor.
 */
package com.talrivio.kivvi.pay.sdk.view;

public class CommonUtil {
    public CommonUtil() {
    }

}
