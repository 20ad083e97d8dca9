/*
 * Holds a public byte buffer of 1024 bytes and declares no methods.
 */
package com.jalrarix.pay;

public class PayOutputStream {
    public byte[] buffer = new byte[1024];
}
