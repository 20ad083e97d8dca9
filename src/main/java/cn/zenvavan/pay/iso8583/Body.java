package cn.zenvavan.pay.iso8583;

import cn.zenvavan.pay.PayException;
import cn.zenvavan.pay.PayInputStream;
import cn.zenvavan.pay.PayOutputStream;
import cn.zenvavan.pay.Util;
import cn.zenvavan.util.data.HEX;

import java.util.HashMap;

/*
 8583报文体: 消息类型, 位图, 各域. N域为数字串, AN/ANS域每字节一个字符, B域为十六进制串
 */
public class Body {
	public String type;
	public String[] values;	// index from 1,not from 0
	private Field[] fieldDefs;

	public Body(Field[] fieldDefs) {
		this.fieldDefs = fieldDefs;
		this.values = new String[fieldDefs.length - 1];
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setField(int no, String value) {
		values[no - 1] = value;
	}

	public String get(int no) {
		return values[no - 1];
	}

	public String getField(int no) {
		return get(no);
	}

	/** 域的字节数据: B域为二进制, 其余每字符一个字节 */
	public byte[] getFieldData(int no) {
		String v = get(no);
		if (v == null) {
			return null;
		}
		return fieldDefs[no].isBinary() ? HEX.hexToBytes(v) : Util.string2bytes(v);
	}

	public void getFields(HashMap<Integer, String> map) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null) {
				map.put(i + 1, values[i]);
			}
		}
	}

	public void read(PayInputStream in) throws PayException {
		Field f0 = firstDef();
		type = f0 == null || f0.compressed ? in.readBCD_c(4) : in.readASCII(4);
		byte[] bitmap = in.read(8);
		if ((bitmap[0] & 0x80) != 0 && values.length > 64) {
			byte[] b2 = in.read(8);
			byte[] all = new byte[16];
			System.arraycopy(bitmap, 0, all, 0, 8);
			System.arraycopy(b2, 0, all, 8, 8);
			bitmap = all;
		}
		for (int i = 0; i < values.length; i++) {
			values[i] = null;
		}
		for (int no = 2; no <= bitmap.length * 8; no++) {
			if ((bitmap[(no - 1) / 8] & (0x80 >> ((no - 1) % 8))) == 0) {
				continue;
			}
			Field f = no < fieldDefs.length ? fieldDefs[no] : null;
			if (f == null) {
				throw new PayException("field " + no + " not defined");
			}
			values[no - 1] = readField(f, in);
		}
	}

	private static String readField(Field f, PayInputStream in) throws PayException {
		int len = f.maxLen;
		if (f.lenType != Field.FIXED) {
			len = f.compressed ? Integer.parseInt(in.readBCD_c(f.lenType == Field.LLVAR ? 2 : 4))
					: in.readAsciiInt(f.lenType);
			if (len > f.maxLen) {
				throw new PayException("field " + f.no + " length " + len + " > " + f.maxLen);
			}
		}
		if (f.isNumeric()) {
			return f.compressed ? in.readBCD_c(len) : in.readASCII(len);
		} else if (f.isBinary()) {
			return HEX.bytesToHex(in.read(f.lenType == Field.FIXED ? len / 8 : len));
		}
		return in.readASCII(len);
	}

	public void toByteArray(PayOutputStream out) throws PayException {
		Field f0 = firstDef();
		if (f0 == null || f0.compressed) {
			out.writeBCD_c(type);
		} else {
			out.writeASCII(type);
		}
		byte[] bitmap = new byte[8];
		for (int i = 1; i < values.length && i < 64; i++) {
			if (values[i] != null) {
				bitmap[i / 8] |= (byte) (0x80 >> (i % 8));
			}
		}
		out.write(bitmap);
		for (int no = 2; no <= 64 && no <= values.length; no++) {
			String v = values[no - 1];
			if (v == null) {
				continue;
			}
			Field f = fieldDefs[no];
			if (f == null) {
				throw new PayException("field " + no + " not defined");
			}
			writeField(f, v, out);
		}
	}

	private static void writeField(Field f, String v, PayOutputStream out) throws PayException {
		byte[] data = f.isBinary() ? HEX.hexToBytes(v) : f.isNumeric() ? null : Util.string2bytes(v);
		int len = data == null ? v.length() : data.length;
		int max = f.isBinary() && f.lenType == Field.FIXED ? f.maxLen / 8 : f.maxLen;
		if (len > max) {
			throw new PayException("field " + f.no + " too long: " + len + " > " + max);
		}
		if (f.lenType == Field.FIXED) {
			if (f.isNumeric()) {
				// 定长数字右靠, 左补0
				StringBuilder sb = new StringBuilder();
				for (int i = len; i < max; i++) {
					sb.append('0');
				}
				v = sb.append(v).toString();
			} else if (len < max) {
				// 定长字符左靠, 右补空格; 定长二进制右补0
				byte[] padded = new byte[max];
				System.arraycopy(data, 0, padded, 0, len);
				for (int i = len; i < max && !f.isBinary(); i++) {
					padded[i] = ' ';
				}
				data = padded;
			}
		} else if (f.compressed) {
			out.writeBCD_c(Util.to((long) len, f.lenType == Field.LLVAR ? 2 : 4));
		} else {
			out.writeASCII(Util.to((long) len, f.lenType));
		}
		if (f.isNumeric()) {
			if (f.compressed) {
				out.writeBCD_c(v);
			} else {
				out.writeASCII(v);
			}
		} else {
			out.write(data);
		}
	}

	private Field firstDef() {
		for (Field f : fieldDefs) {
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	private static boolean isPrintable(String s) {
		for(int i=0;i<s.length();i++){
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
			String desc = fieldDefs[i+1].description;
			String value = values[i];
			if(isPrintable(value)) value = value + " HEX:" + HEX.bytesToHex(Util.string2bytes(value));
			else value = "HEX:" + HEX.bytesToHex(Util.string2bytes(value));
			sb.append((i+1) + ":" + value + "//" + desc +"\n");
		}
		return sb.toString();
	}
}
