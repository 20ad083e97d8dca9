/*
 * A console harness for the payment channel classes, started from main. Each channel test builds a
 * PosConfig from one of the settings texts below and wraps it in a PcTestPos. That pos is handed
 * to a channel object, and the test then calls doQianDao before any card transaction. Each card's
 * pin and magneticCardData2 pass through pos.encrypt before use, and the isOK, respCode and result
 * of every TradingItem are printed. testKey works offline, checking a key response by XOR, DES
 * decryption and a recomputed check value.
 */
package cn.zenvavan.pay.test;

import android.annotation.TargetApi;

import cn.zenvavan.pay.PayException;
import cn.zenvavan.pay.UnionPay.CardInfo;
import com.jalrarix.pay.UnionPay.PosConfig;
import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.HuaShi;
import cn.zenvavan.pay.UnionPay.channel.TongLian;
import cn.zenvavan.pay.UnionPay.channel.YiTong;
import cn.zenvavan.pay.Util;
import cn.zenvavan.util.data.DES;
import cn.zenvavan.util.data.HEX;

import java.util.ArrayList;
import java.util.Arrays;

@TargetApi(9)
public class TestPay {

	/**
	 * Settings text handed to PosConfig, one "name = value" pair per line; HuaShiLiCaiConf differs
	 * from this only in TerminalNo.
	 */
	private static final String HuaShiConf =
			"Channel=HuaShi\n"
					+ "TerminalNo = 77777770\n"
					+ "MerchantNo = 555555555555555\n"
					+ "BatchNo = 000002\n"
					+ "UserID = 010\n"
					+ "Server = 203.0.113.10:10004\n"
					+ "MainKey = MAIN_KEY_PLACEHOLDER\n";

	private static final String HuaShiLiCaiConf =
			"Channel=HuaShi\n"
					+ "TerminalNo = 77777773\n"
					+ "MerchantNo = 555555555555555\n"
					+ "BatchNo = 000002\n"
					+ "UserID = 010\n"
					+ "Server = 203.0.113.10:10004\n"
					+ "MainKey = MAIN_KEY_PLACEHOLDER\n";

	private static final String TongLianConf =
			"Channel=TongLian\n"
					+ "TerminalNo = K2000300264\n"
					+ "MerchantNo = 000000000000000\n"
					+ "BatchNo = 000000\n"
					+ "UserID = 000\n"
					+ "Server = 203.0.113.20:9901\n"
					+ "MainKey = MAIN_KEY_PLACEHOLDER\n";

	private static final String YiTongConf =
			"Channel=YiTong\n"
					+ "TerminalNo = 01001794\n"
					+ "MerchantNo = 870451007800026\n"
					+ "BatchNo = 000002\n"
					+ "UserID = 010\n"
					+ "Server = 203.0.113.30:6665\n"
					+ "MainKey = MAIN_KEY_PLACEHOLDER\n";

	/**
	 * Only the HuaShi test runs; the other tests are reached only by calling them from here.
	 */
	public static void main(String[] args) throws Exception {
		testHuaShi();
	}

	/**
	 * Converts the fixed hex dump to bytes and passes it to HuaShi.decode with a HuaShi-configured
	 * pos; nothing is printed here.
	 */
	static void testDecode() throws PayException {
		final String hex =
		"9F2608AA64CBF7901C34C49F2701809F101907360103A0B000010A0100000000006A3813F59F3704B3619B4B9F36020068950580800408009A031508119C01009F02060000000001005F2A02015682027C009F1A0201569F03060000000000009F3303C060009F34036003029F3501219F1E04777777708408A00000033301010357196227594325183289D19082010000099200000F5A0862275943251832895F340100501650424F432051554153494352454449549F121650424F432051554153494352454449544F08A000000333010103";
		byte[] datum = HEX
				.hexToBytes(hex);
		PosConfig config = new PosConfig(HuaShiConf);
		PcTestPos d = new PcTestPos(config);

		new HuaShi(d).decode(datum);
	}

	private static void testHuaShi() throws Exception {
		ArrayList<byte[]> d43s = new ArrayList<>();
		ArrayList<byte[]> d55s = new ArrayList<>();

		PosConfig config = new PosConfig(HuaShiConf);
		PcTestPos pos = new PcTestPos(config);
		HuaShi sdk = new HuaShi(pos);

		System.out.println("====开始签到==========================");
		// Called first because the card transaction below reuses the same sdk and pos.
		TradingItem qiandao = sdk.doQianDao("010");
		System.out.println("签到:" + qiandao.isOK + " " + qiandao.respCode + " "
				+ qiandao.result);

		CardInfo cardInfo = new CardInfo();
		cardInfo.pin = "123456";
		cardInfo.magneticCardData2 = "6227594325183289=17031010000001800000";
		// pos.encrypt returns a CardInfo that replaces the local one, so the transaction gets the
		// encrypted card.
		cardInfo = pos.encrypt(cardInfo);

		// Waits 3000 ms between the doQianDao reply and the preauthorisation request.
		Thread.sleep(3000);
		System.out.println("====预授权==========================");
		TradingItem a = sdk.doPreAuth(cardInfo, "100");
		System.out.println("预授权:" + a.isOK + " " + a.respCode + " " + a.result);
	}

	/**
	 * resp is 40 hex characters: substring(0, 32) is 16 bytes of key ciphertext and substring(32)
	 * is the last 8 characters, 4 bytes of check value.
	 */
	static void testKey() throws Exception {
		// 模拟返回的主密钥密文与校验码合并后的数据
		String resp = "228F59A263766B322A8C58A562756A3D40826A58";
		System.out.println("主密钥密文+校验码:" + resp);
		System.out.println("主密钥密文:" + resp.substring(0, 32));
		String check = resp.substring(32);
		System.out.println("校验码:" + check);

		byte[] _master = HEX.hexToBytes(resp);
		// 传输密钥
		byte[] trans = new byte[16]; // TRANSPORT_KEY_PLACEHOLDER
		byte[] rnd = new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 1, 2, 3, 4, 5, 6, 7, };
		System.out.println("传输密钥:" + HEX.bytesToHex(trans));
		System.out.println("随机数:" + HEX.bytesToHex(rnd));

		// _master holds all 20 bytes; keeping the first 16 drops the 4 check bytes before the XOR.
		byte[] _tranEnc = Arrays.copyOf(_master, 16);

		// Both arrays are 16 bytes long, so act is 16 bytes.
		byte[] act = xor(_tranEnc, rnd);

		System.out.println();
		System.out.println("主密钥用随机数异或后:" + HEX.bytesToHex(act));
		byte[] master = DES.autoDecrypt(trans, act);
		System.out.println("用传输密钥解密后得到主密钥明文:" + HEX.bytesToHex(master) + "(计算正确)");

		byte[] ble8 = new byte[8];
		// Encrypts eight zero bytes with the decrypted key to get a value comparable to the check
		// code.
		byte[] res = DES.autoEncrypt(master, ble8);
		System.out.println("用主密钥加密后的8个0:" + HEX.bytesToHex(res));

		// The first 8 hex characters are the first 4 bytes of the DES output, the same length as
		// check; the two are only printed, never compared in code.
		String checkCal = HEX.bytesToHex(res).substring(0, 8);
		System.out.println("前4字节:" + checkCal);
		System.out.println("校验码" + check + " != 计算结果" + checkCal);
	}

	/**
	 * Runs doQianDao, a 2 s pause, a balance query with an encrypted card, doQianTui, and finally
	 * advances the batch number.
	 */
	private static void testTongLian() throws Exception {
		ArrayList<Object> d55s = new ArrayList<>();

		PosConfig config = new PosConfig(TongLianConf);
		PcTestPos pos = new PcTestPos(config);
		TongLian sdk = new TongLian(pos);
		System.out.println("====开始签到==========================");
		TradingItem qiandao = sdk.doQianDao("010");
		System.out.println("签到:" + qiandao.isOK + " " + qiandao.respCode + " "
				+ qiandao.result);

		Thread.sleep(2000);
		System.out.println("====开始查余额==========================");
		CardInfo cardInfo = new CardInfo();
		cardInfo.pin = "123456";
		cardInfo.magneticCardData2 = "6227594325183289=17031010000001800000";
		cardInfo = pos.encrypt(cardInfo);
		TradingItem zhanghu = sdk.doChaXunYuE(cardInfo);
		d55s.add(zhanghu.up);
		System.out.println("查询余额:" + zhanghu.isOK + " " + zhanghu.respCode + " "
				+ zhanghu.result);

		System.out.println("====开始签退==========================");
		TradingItem qiantui = sdk.doQianTui("100" );
		System.out.println("签退:" + qiantui.isOK + " " + qiantui.respCode + " "
				+ qiantui.result);

		// Advances BatchNo by one, e.g. "000000" parses to 0 and Util.to(1, 6) is stored; a
		// non-numeric BatchNo makes Long.parseLong throw NumberFormatException.
		pos.setParam("BatchNo", Util.to(Long.parseLong(pos.getBatchNo()) + 1, 6));
	}

	/**
	 * Runs doQianDao, a balance query, a 2 s pause, then a purchase with a separately encrypted
	 * CardInfo, then advances BatchNo the same way as testTongLian.
	 */
	private static void testYiTong() throws Exception {
		ArrayList<Object> d55s = new ArrayList<>();

		PosConfig config = new PosConfig(YiTongConf);
		PcTestPos pos = new PcTestPos(config);
		YiTong sdk = new YiTong(pos);

		System.out.println("====开始签到==========================");
		TradingItem qiandao = sdk.doQianDao("010");
		System.out.println("签到:" + qiandao.isOK + " " + qiandao.respCode + " "
				+ qiandao.result);

		System.out.println("====开始查余额==========================");
		CardInfo cardInfo = new CardInfo();
		cardInfo.pin = "000000";
		cardInfo.magneticCardData2 = "4563511100123858709=20045200000045600";
		cardInfo = pos.encrypt(cardInfo);
		TradingItem zhanghu = sdk.doChaXunYuE(cardInfo);
		d55s.add(zhanghu.up);
		System.out.println("查询余额:" + zhanghu.isOK + " " + zhanghu.respCode + " "
				+ zhanghu.result);

		Thread.sleep(2000);
		System.out.println("====开始消费=磁卡=========================");
		CardInfo ciXiaoFei = new CardInfo();
		ciXiaoFei.pin = "000000";
		ciXiaoFei.magneticCardData2 = "4563511100123858709=20045200000045600";
		ciXiaoFei = pos.encrypt(ciXiaoFei);
		// Amount is given as the string "1000"; down from this reply is kept in d43.
		TradingItem xfDK = sdk.doXiaoFei(ciXiaoFei, "1000");
		d55s.add(xfDK.up);
		byte[] d43 = xfDK.down;
		System.out.println("消费:" + xfDK.isOK + " " + xfDK.respCode + " " + xfDK.result);

		pos.setParam("BatchNo", Util.to(Long.parseLong(pos.getBatchNo()) + 1, 6));

	}

	/**
	 * Result length is that of the shorter array, so extra bytes of the longer one are ignored; an
	 * empty input gives an empty result.
	 */
	private static byte[] xor(byte[] num1, byte[] num2) {
		int min = Math.min(num1.length, num2.length);
		byte[] r = new byte[min];
		for (int i = 0; i < min; i++) {
			r[i] = (byte) (num1[i] ^ num2[i]);
		}
		return r;
	}

}
