/*
 * Declares a checked exception that adds nothing to Exception.
 */
package com.britetra.huiyuanbao.pay.iso8583util;

public class MacException extends Exception {
}
