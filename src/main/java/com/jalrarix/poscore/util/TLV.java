package com.jalrarix.poscore.util;

import java.util.HashMap;

/*
 BER-TLV 解析: tag与value均为大写十六进制, 复合tag同时展开其子项
 */
public class TLV {

	public static void parse(byte[] data, HashMap<String, String> map) {
		parse(data, 0, data.length, map);
	}

	private static void parse(byte[] data, int pos, int end, HashMap<String, String> map) {
		while (pos < end) {
			int first = data[pos] & 0xff;
			if (first == 0x00 || first == 0xff) {
				pos++;
				continue;
			}
			int tagStart = pos++;
			if ((first & 0x1f) == 0x1f) {
				while (pos < end && (data[pos++] & 0x80) != 0) {
				}
			}
			String tag = HEX.toHex(data, tagStart, pos - tagStart);
			if (pos >= end) return;
			int len = data[pos++] & 0xff;
			if (len > 0x80) {
				int n = len & 0x7f;
				len = 0;
				for (int i = 0; i < n; i++) len = (len << 8) | (data[pos++] & 0xff);
			}
			if (len > end - pos) len = end - pos;
			map.put(tag, HEX.toHex(data, pos, len));
			if ((first & 0x20) != 0) {
				parse(data, pos, pos + len, map);
			}
			pos += len;
		}
	}
}
