/*
 * Holds a message type and its field values, and renders them as text with one line per non-null
 * value plus a hex dump of its bytes.
 */
package com.jalrarix.pay.iso8583;

import com.jalrarix.pay.Util;
import com.jalrarix.poscore.util.HEX;

public class Body {
	public String type;
	public String[] values;	// index from 1,not from 0
	private Field[] fieldDefs;

	private static boolean isPrintable(String s) {
		for(int i=0;i<s.length();i++){
			// Any character below 0x20, a control character, makes the whole value count as
			// non-printable.
			if(s.charAt(i) < 0x20) return false;
		}
		return true;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("TYPE:" + type + "\n");
		for(int i=1;i<values.length;i++){
			if(values[i]==null) continue;
			// The printed field number is i+1, and the description is looked up at that same
			// number; with no definitions it stays empty.
			String desc = fieldDefs == null ? "" : fieldDefs[i+1].description;
			String value = values[i];
			// Printable values appear both as text and as hex; others appear only as hex.
			if(isPrintable(value)) value = value + " HEX:" + HEX.toHex(Util.toBytes(value));
			else value = "HEX:" + HEX.toHex(Util.toBytes(value));
			sb.append((i+1) + ":" + value + "//" + desc +"\n");
		}
		return sb.toString();
	}
}
