package cn.zenvavan.pay.UnionPay;

import cn.zenvavan.pay.PayException;
import cn.zenvavan.pay.nfc.TLV;
import cn.zenvavan.util.data.HEX;

import java.util.HashMap;

/*
 卡信息: 磁条卡填磁道与PIN; IC卡由 setIcCardData 从读卡数据("55域TLV,扩展TLV")中取得
 */
public class CardInfo implements Cloneable {
	/** 主账号 */
	public String id;
	/** 2磁道等效数据(IC卡) */
	public String pan;
	/** 卡有效期 YYMM */
	public String validityPeriod;
	/** 卡序列号 */
	public String cardSerialNumber;
	public String magneticCardData2;
	public String magneticCardData3;
	public String pin;
	/** 55域数据(十六进制TLV), 磁条卡为null */
	public String icCardData;
	public String aid;
	public String tsi;

	/** 服务点输入方式码: 磁条02/IC卡05, 有PIN为1否则为2 */
	public String getInputType() {
		return (icCardData != null ? "05" : "02") + (pin != null ? "1" : "2");
	}

	public HashMap<String, String> getIcCardDataMap(String data) throws PayException {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			for (String part : data.split(",")) {
				if (part.length() > 0) {
					TLV.anaTag(HEX.hexToBytes(part), map);
				}
			}
		} catch (RuntimeException e) {
			throw new PayException("IC卡数据错误:" + e.getMessage(), e);
		}
		return map;
	}

	public void setIcCardData(String data) throws PayException {
		HashMap<String, String> map = getIcCardDataMap(data);
		int i = data.indexOf(',');
		icCardData = i >= 0 ? data.substring(0, i) : data;

		String track2 = map.get("57");
		if (track2 != null) {
			track2 = trimF(track2.replace('=', 'D'));
			pan = track2;
			magneticCardData2 = track2;
			int d = track2.indexOf('D');
			id = d > 0 ? track2.substring(0, d) : track2;
		}
		String s = map.get("5A");
		if (s != null) {
			id = trimF(s);
		}
		s = map.get("5F34");
		if (s != null) {
			cardSerialNumber = "0" + s;
		}
		s = map.get("5F24");
		if (s != null) {
			validityPeriod = s.length() > 4 ? s.substring(0, 4) : s;
		}
		aid = map.get("4F") != null ? map.get("4F") : map.get("84");
		tsi = map.get("9B");
	}

	private static String trimF(String s) {
		int n = s.length();
		while (n > 0 && s.charAt(n - 1) == 'F') {
			n--;
		}
		return s.substring(0, n);
	}

	@Override
	public CardInfo clone() {
		try {
			return (CardInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
