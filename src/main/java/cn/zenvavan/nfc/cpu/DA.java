package cn.zenvavan.nfc.cpu;

import cn.zenvavan.pay.PayException;

import java.util.HashMap;

/**
 * PBOC 脱机数据认证(SDA/DDA)的数据检查: 认证所需的数据对象不全时抛出异常
 */
public class DA {

	/** 发卡行公钥: CA公钥索引(8F), 发卡行公钥证书(90), 发卡行公钥指数(9F32) */
	public static void checkIssuerPublicKey(HashMap<String, String> map) throws PayException {
		need(map, "8F,90,9F32");
	}

	/** IC卡公钥: 发卡行公钥之外还要 IC卡公钥证书(9F46), IC卡公钥指数(9F47) */
	public static void checkIcCardPublickKey(HashMap<String, String> map) throws PayException {
		checkIssuerPublicKey(map);
		need(map, "9F46,9F47");
	}

	/** 静态数据认证: 签名的静态应用数据(93)和参与认证的记录数据 */
	public static void sda(HashMap<String, String> map) throws PayException {
		need(map, "93,S_SDA");
	}

	/** 动态数据认证: 内部认证返回的签名动态数据和 DDOL 数据 */
	public static void dda(HashMap<String, String> map) throws PayException {
		need(map, "INTERNAL_AUTHENTICAT,DDOL_DATA");
	}

	private static void need(HashMap<String, String> map, String tags) throws PayException {
		for (String tag : tags.split(",")) {
			if (map.get(tag) == null) {
				throw new PayException("offline data authentication: missing " + tag);
			}
		}
	}
}
