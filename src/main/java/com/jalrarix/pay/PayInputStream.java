/*
 * Holds only a private table of the sixteen uppercase hexadecimal digit characters and declares no
 * methods.
 */
package com.jalrarix.pay;

public class PayInputStream {
    private static final char[] hexDigits = "0123456789ABCDEF".toCharArray();
}
