/*
 * Converts between bytes and uppercase hexadecimal text, two characters per byte, high nibble
 * first.
 */
package com.jalrarix.poscore.util;

/*
 * 数据转换工具类
 */
public final class HEX {

	private static final char[] hexChars = "0123456789ABCDEF".toCharArray();
	
	public static String toHex(byte[] buffer) {
		char[] str = new char[buffer.length * 2];
		int k = 0;
		for (byte b : buffer) {
			// The shift sign-extends negative bytes, but the 0xF mask keeps only one nibble: byte
			// 0xA5 gives indexes 10 and 5, so "A5".
			str[k++] = hexChars[b >> 4 & 0xF];
			str[k++] = hexChars[b >> 0 & 0xF];
		}
		return new String(str);
	}

	/**
	 * Encodes buffer[start] through buffer[start+len-1]; that range must lie inside the buffer.
	 */
	public static String toHex(byte[] buffer, int start, int len) {
		char[] str = new char[len * 2];
		int k = 0;
		for (int i = start; i < start + len; i++) {
			byte b = buffer[i];
			str[k++] = hexChars[b >> 4 & 0xF];
			str[k++] = hexChars[b >> 0 & 0xF];
		}
		return new String(str);
	}

	public static byte[] fromHex(String hexadecimalized) {
		hexadecimalized = hexadecimalized.toUpperCase();
		int k = 0;
		// An odd-length input drops its last character, since only length/2 bytes are decoded.
		byte[] val = new byte[hexadecimalized.length() / 2];
		for (int i = 0; i < val.length; i++) {
			// Characters up to '9' decode as digits and anything else as a letter after
			// upper-casing, with no validation; "a5" gives 0xA5.
			if (hexadecimalized.charAt(k) <= '9') {
				val[i] = (byte) ((hexadecimalized.charAt(k++) - '0') << 4);
			} else {
				val[i] = (byte) ((hexadecimalized.charAt(k++) - 'A' + 10) << 4);
			}
			if (hexadecimalized.charAt(k) <= '9') {
				val[i] |= (byte) (hexadecimalized.charAt(k++) - '0');
			} else {
				val[i] |= (byte) (hexadecimalized.charAt(k++) - 'A' + 10);
			}
		}
		return val;
	}
}
