/*
 * Checked exception type adding no fields, messages or constructors of its own.
 */
package com.youzan.pay.channel_sdk._8583;

public class MacException extends Exception{
}
