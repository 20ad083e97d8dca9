/*
 * Declares the public class SignUtil, which has no fields or methods.
 */
package com.britetra.huiyuanbao.pay.utils;

public class SignUtil {
}
