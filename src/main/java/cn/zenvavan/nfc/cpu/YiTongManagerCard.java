package cn.zenvavan.nfc.cpu;

import cn.zenvavan.util.data.HEX;

import android.nfc.tech.IsoDep;

public class YiTongManagerCard {
	public static String decodeTMK(IsoDep rdev, String _csn, String tmk)
			throws CpuCardException {
		return decodeTMK(new AdpuDevIsoDep(rdev), _csn, tmk);
	}

	public static String decodeTMK(AAdpuDev ad, String _csn, String tmk)
			throws CpuCardException {
		login(ad, _csn);
		String key = tmk.substring(32);
		tmk = tmk.substring(0, 32);

		// select de_slave
		ad.doCmd("00A40000021001").check(0x9000);
		ad.doCmd("801A080100").check(0x9000);
		ad.doCmd("801A080100");
		CpuCard.CmdResult rr = ad.doCmd("80FA8000"
				+ HEX.toBeHex(tmk.length() / 2, 1) + tmk);
		rr.check(0x9000);

		byte[] tm_key = rr.rdata;

		byte[] rand = new byte[8];
		try {
			rand = DES.des3encrypt(tm_key, rand);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println(key + " " + HEX.bytesToHex(rand));

		String _tmk = HEX.bytesToHex(tm_key);
		System.out.println("主密钥明文:" + _tmk);

		return _tmk;
	}

	public static String getCardID(IsoDep dev, String tmk)
			throws CpuCardException {
		return getCardID(new AdpuDevIsoDep(dev), tmk);
	}

	public static String getCardID(AAdpuDev ad, String tmk)
			throws CpuCardException {
		login(ad, tmk);

		CpuCard.CmdResult rr = ad.doCmd("00B0950000");
		rr.check(0x9000);
		String str = HEX.bytesToHex(rr.rdata);
		System.out.println(str);
		System.out.println("工号:" + str.substring(0, 10));
		System.out.println("发行日期:" + str.substring(10, 18));
		System.out.println("有效期:" + str.substring(18, 26));
		System.out.println("卡状态:" + str.substring(26, 28));
		System.out.println("内部卡号(管理卡号):" + str.substring(28, 44));
		System.out.println("授权业务" + str.substring(44, 46));
		return str.substring(28, 44);
	}

	private static void login(AAdpuDev ad, String tmk) throws CpuCardException {
		// select df001
		CpuCard.CmdResult rr;
		rr = ad.doCmd("00A40000024F01");
		rr.check(0x9000);
		System.out.println(HEX.bytesToHex(rr.rdata));
		// login master
		if ((tmk.length() & 0x1) != 0) {
			tmk = tmk + "0";
		}
		ad.doCmd("00200000" + HEX.toBeHex(tmk.length() / 2, 1) + tmk).check(
				0x9000);
	}
}
