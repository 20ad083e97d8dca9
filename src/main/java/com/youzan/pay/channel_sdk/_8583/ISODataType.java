/*
 * Selects how ISO8583Util.encodeField writes a field's content: ASCII or BCD.
 */
package com.youzan.pay.channel_sdk._8583;

public enum ISODataType {
	ASCII, /* ASCII编码 */
	BCD /* BCD压缩格式 */
}
