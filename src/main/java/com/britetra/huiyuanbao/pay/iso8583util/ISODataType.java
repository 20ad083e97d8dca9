/*
 * Marks field data as character bytes or as packed BCD digits.
 */
package com.britetra.huiyuanbao.pay.iso8583util;

public enum ISODataType {
    ASCII,BCD
}
