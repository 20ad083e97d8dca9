package cn.zenvavan.pay.nfc;

import android.util.Log;

import cn.zenvavan.util.data.HEX;

import java.util.HashMap;
import java.util.List;

/*
 EMV BER-TLV: 解析为大写十六进制tag -> value的map, 组DOL数据, 打包55域
 */
public class TLV {
	private static final String TAG = "TLV";

	/** 解析TLV数据, 复合tag同时展开其子项 */
	public static void anaTag(byte[] data, HashMap<String, String> map) {
		com.jalrarix.poscore.util.TLV.parse(data, map);
	}

	/** 解析一层TLV(复合tag不展开), 依次放入 tag, value */
	public static void anaTag(byte[] data, List<String> list) {
		int pos = 0;
		while (pos < data.length) {
			int start = pos++;
			if ((data[start] & 0x1f) == 0x1f) {
				while (pos < data.length && (data[pos++] & 0x80) != 0) {
				}
			}
			if (pos >= data.length) {
				return;
			}
			String tag = HEX.bytesToHex(data, start, pos - start);
			int len = data[pos++] & 0xff;
			if (len > 0x80) {
				int n = len & 0x7f;
				len = 0;
				for (int i = 0; i < n && pos < data.length; i++) {
					len = (len << 8) | (data[pos++] & 0xff);
				}
			}
			len = Math.min(len, data.length - pos);
			list.add(tag);
			list.add(HEX.bytesToHex(data, pos, len));
			pos += len;
		}
	}

	/** 解析FCI中的BF0C(发卡行自定义数据); 数据中没有BF0C时按BF0C的值解析 */
	public static void decodeBF0C(byte[] data, HashMap<String, String> map) {
		byte[] bf0c = findByTag(data, 0xBF0C);
		anaTag(bf0c != null ? bf0c : data, map);
	}

	/** 查找tag的值, 包括复合tag中的子项; 没有时返回null */
	public static byte[] findByTag(byte[] data, int tag) {
		HashMap<String, String> map = new HashMap<String, String>();
		anaTag(data, map);
		String v = map.get(Integer.toHexString(tag).toUpperCase());
		return v == null ? null : HEX.hexToBytes(v);
	}

	/** DOL(如PDOL, CDOL1) 解析为 "TAG:长度,TAG:长度" */
	public static String decodeDOL(byte[] dol) {
		StringBuilder sb = new StringBuilder();
		int pos = 0;
		while (pos < dol.length) {
			int start = pos++;
			if ((dol[start] & 0x1f) == 0x1f) {
				while (pos < dol.length && (dol[pos++] & 0x80) != 0) {
				}
			}
			if (pos >= dol.length) {
				break;
			}
			int len = dol[pos++] & 0xff;
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(HEX.bytesToHex(dol, start, pos - 1 - start)).append(':').append(len);
		}
		return sb.toString();
	}

	/** 按DOL列表从map取值组成DOL数据(十六进制); 没有的值补0, 长的截去右边 */
	public static String makePol(String dol, HashMap<String, String> map) {
		StringBuilder sb = new StringBuilder();
		if (dol == null || dol.length() == 0) {
			return "";
		}
		for (String item : dol.split(",")) {
			int i = item.indexOf(':');
			String tag = item.substring(0, i);
			int len = Integer.parseInt(item.substring(i + 1)) * 2;
			String v = map.get(tag);
			if (v == null) {
				v = "";
			}
			if (v.length() >= len) {
				sb.append(v, 0, len);
			} else {
				sb.append(v);
				for (int k = v.length(); k < len; k++) {
					sb.append('0');
				}
			}
		}
		return sb.toString();
	}

	/** 按tag列表(逗号分隔)把map中存在的项打包为TLV(十六进制) */
	public static String pack(HashMap<String, String> map, String tagList) {
		StringBuilder sb = new StringBuilder();
		for (String tag : tagList.split(",")) {
			tag = tag.trim();
			String v = map.get(tag);
			if (tag.length() == 0 || v == null) {
				continue;
			}
			int len = v.length() / 2;
			sb.append(tag);
			if (len > 0xff) {
				sb.append("82").append(HEX.toBeHex(len, 2));
			} else if (len > 0x7f) {
				sb.append("81").append(HEX.toBeHex(len, 1));
			} else {
				sb.append(HEX.toBeHex(len, 1));
			}
			sb.append(v);
		}
		return sb.toString();
	}

	/** map中是否有列表(逗号分隔)中的全部tag */
	public static boolean haveAllTag(HashMap<String, String> map, String tagList) {
		for (String tag : tagList.split(",")) {
			if (!map.containsKey(tag.trim())) {
				Log.i(TAG, "no tag " + tag);
				return false;
			}
		}
		return true;
	}

	/**
	 * 由持卡人验证方法列表(8E)得出联机PIN的持卡人验证结果(9F34): 第一条联机PIN规则的方法码与条件码,
	 * 结果未知(00); 没有联机PIN规则时为未执行CVM(3F0000)
	 */
	public static String makeLinkPinOK(String cvm) {
		if (cvm != null) {
			// 金额X(4字节) 金额Y(4字节) 之后每条规则2字节
			for (int i = 16; i + 4 <= cvm.length(); i += 4) {
				int code = Integer.parseInt(cvm.substring(i, i + 2), 16);
				if ((code & 0x3f) == 0x02) {
					return cvm.substring(i, i + 4) + "00";
				}
			}
		}
		return "3F0000";
	}

	private static final String[] AIP_BITS = { "", "支持SDA", "支持DDA", "支持持卡人认证",
			"执行终端风险管理", "支持发卡行认证", "", "支持CDA" };

	/** 把应用交互特征(82)写入日志 */
	public static void printAIP(String aip) {
		if (aip == null || aip.length() < 2) {
			return;
		}
		int b = Integer.parseInt(aip.substring(0, 2), 16);
		StringBuilder sb = new StringBuilder("AIP ").append(aip).append(':');
		for (int i = 1; i < 8; i++) {
			if ((b & (0x80 >> i)) != 0 && AIP_BITS[i].length() > 0) {
				sb.append(' ').append(AIP_BITS[i]);
			}
		}
		Log.i(TAG, sb.toString());
	}
}
