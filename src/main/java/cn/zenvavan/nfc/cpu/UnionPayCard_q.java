/*
 * Reads a UnionPay contactless card over an AAdpuDev in qPBOC style, collecting every tag into one
 * tag-to-hex HashMap. Both public methods select the PSE named 2PAY.SYS.DDF01 and take the AID
 * from tag 4F inside BF0C. When 4F is absent, they probe four suffixes of A0000003330101 before
 * selecting the application. getECAmout then reads only 9F79. readBankCardInfo_qPBOC fills
 * terminal tags, sends GET PROCESSING OPTIONS, reads the AFL records, fills a missing 5A and 5F24
 * from track 2, and returns two comma-joined TLV packs. No GENERATE AC is sent, so 9F26 has to
 * arrive in the GPO reply or the records.
 */
package cn.zenvavan.nfc.cpu;

import cn.zenvavan.util.data.HEX;

import cn.zenvavan.pay.PayException;
import cn.zenvavan.pay.Util;
import cn.zenvavan.pay.nfc.TLV;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;

/**
 * 中国银联非接触交通卡（qPBOC）读卡
 */
public class UnionPayCard_q {
	private static final Random RAN = new SecureRandom();

	
	/**
	 * The read is skipped when the tag is already present, so a value from the GPO reply or the
	 * records is kept.
	 */
	private static void doReadData(AAdpuDev dev, HashMap<String, String> objs,
			String tagline) throws CpuCardException {
		if (objs.containsKey(tagline))
			return;
		byte[] data = dev.readUnionPayCardData(tagline);
		TLV.anaTag(data, objs);
	}
	
	public static String getECAmout(AAdpuDev dev) throws CpuCardException{//读余额
		HashMap<String, String> objs = new HashMap<String, String>();

		byte[] file = dev.selectFile("2PAY.SYS.DDF01"); // 选PSE
		TLV.anaTag(file, objs);
		// BF0C is decoded only when present; without it 4F stays absent and the suffix probe runs.
		if (objs.get("BF0C") != null) {
			file = HEX.hexToBytes(objs.get("BF0C"));
			TLV.decodeBF0C(file, objs);
		}
		// 应用标识符
		String aid = objs.get("4F");
		byte[] aidbyte;
		if (aid == null) {//选应用，并循环尝试
			// Tries A000000333010101, then 02, 03 and 06 as the last byte, and keeps the first
			// that selects without an exception; if none succeeds, aidbyte stays the 7-byte base
			// AID.
			int[] endfixs = { 0x01, 0x02, 0x03, 0x06 };
			aidbyte = HEX.hexToBytes("A0000003330101");
			for (int fix : endfixs) {
				String laid = "A0000003330101" + HEX.toBeHex(fix, 1);
				try {
					dev.selectFile(HEX.hexToBytes(laid));
					aidbyte = HEX.hexToBytes(laid);
					break;
				} catch (Exception e) {
					// 选择失败，尝试下一个后缀
				}
			}
		} else {//aid不为空
			aidbyte = HEX.hexToBytes(aid);
		}
		// The chosen AID is selected again so the balance read targets it even after failed
		// probes.
		dev.selectFile(aidbyte);
		//读取电子现金余额
		byte[] blance = dev.readUnionPayCardData("9F79"); //读余额
		TLV.anaTag(blance, objs);
		return objs.get("9F79");
	}
	

	/**
	 * 读取交通卡（银联非接）信息 d.如有需要还可以读取卡内持卡人、应用相关信息
	 * 
	 * @param dev
	 *            通信通道
	 * @param amount
	 *            交易金额
	 * @param terminalId
	 *            终端编号
	 * @param shopName
	 *            商户名称
	 * @return
	 * @throws CpuCardException
	 * @throws PayException
	 */
	public static String readBankCardInfo_qPBOC(AAdpuDev dev, String amount,
			String terminalId, String shopName) throws CpuCardException,
			PayException {

		System.out.println("=============start readBankCardInfo_qPBOC");
		String amount_12 = Util.checkAmount12(amount);
		HashMap<String, String> objs = new HashMap<String, String>(); // 所有取到的数据
																		// 最后要返回

		// 初始化终端数据
		objs.put("9F66", "26B00000"); // TTQ M
		objs.put("9F02", amount_12); // 授权（交易）金额 M
		objs.put("9F03", "000000000000"); // 授权的其他金额 M
		objs.put("9F1A", "0156"); // 终端国家代码 M
		objs.put("5F2A", "0156"); // 交易货币代码 M
		objs.put("9F09", "0020"); // 终端应用版本号 M
		objs.put("9F35", "22"); // M  终端类型
		objs.put("9F27", "80"); // Cryptogram Information Data 9F27 卡片新加的tag
		
		objs.put("DF60", "00"); // 反欺诈控制(中国银联)
		// A zero amount, padded to 12 digits, marks a balance inquiry with type 31; any other
		// amount is a purchase with type 00.
		if ("000000000000".equals(amount_12)) {
			objs.put("9C", "31"); // 交易类型 M,测试用  查余额
		} else {
			objs.put("9C", "00"); // 交易类型 M,测试用   消费
		}

		objs.put("9A", Util.getYYMMDD()); // 交易日期 M
		objs.put("9F21", Util.getTime()); // 交易时间 M
		objs.put("9F4E", UnionPayCard.getMerchantName20(shopName)); // 商户名称M

		objs.put("EFA0", "07"); // 新加  未找到资料
		objs.put("9F33", "606800"); // M 终端性能
		try {
			objs.put("9F1E", HEX.bytesToHex(terminalId.getBytes("UTF8"))); // 接口设备序列号M
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		byte[] unpredictable = new byte[4]; // M 不可预知数
		RAN.nextBytes(unpredictable);
		objs.put("9F37", HEX.bytesToHex(unpredictable));
		byte[] tsi = new byte[2]; // M 交易状态信息
		// 选PSE
		byte[] file = dev.selectFile("2PAY.SYS.DDF01");
		TLV.anaTag(file, objs);

		// Unlike getECAmout, BF0C is decoded here without a presence check.
		file = HEX.hexToBytes(objs.get("BF0C"));
		TLV.decodeBF0C(file, objs);

		// 应用标识符
		String aid = objs.get("4F");
		byte[] aidbyte;
		if (aid == null) {
			int[] endfixs = { 0x01, 0x02, 0x03, 0x06 };
			aidbyte = HEX.hexToBytes("A0000003330101");
			for (int fix : endfixs) {
				String laid = "A0000003330101" + HEX.toBeHex(fix, 1);
				try {
					dev.selectFile(HEX.hexToBytes(laid));
					aidbyte = HEX.hexToBytes(laid);
					break;
				} catch (Exception e) {
					// 选择失败，尝试下一个后缀
				}
			}
		} else {
			aidbyte = HEX.hexToBytes(aid);
		}

		System.out.println("aid :" + HEX.bytesToHex(aidbyte));
		file = dev.selectFile(aidbyte);
		TLV.anaTag(file, objs);

		// 获得PDOL
		byte[] pdol = TLV.findByTag(file, 0x9f38);
		if (pdol == null) {
			pdol = new byte[] {};
		}
		// The TVR is preset to zeros so a PDOL that asks for 95 gets a value.
		objs.put("95", "0000000000");
		System.out.println("PDOL:" + HEX.bytesToHex(pdol));
		// 组装pdol的序列
		String pdolData = TLV.makePol(TLV.decodeDOL(pdol), objs);

		pdolData = "83" + HEX.toBeHex(pdolData.length()
				/ 2, 1) + pdolData;
		// 主动的发出80A8的序列
		String getproccmd = "80A80000" + HEX.toBeHex(pdolData.length()
				/ 2, 1) + pdolData;
		CpuCard.CmdResult gpoR = dev.doCmd(getproccmd);

		System.out.println("GPO_R:" + gpoR);
		// The GPO reply is checked against 36864 (0x9000) before its data is parsed.
		gpoR.check(36864);

		file = gpoR.rdata;
		// 判断返回的模板是77还是80
		if ((file[0] & (0xff)) == 0x80) {
			String r = HEX.bytesToHex(file).substring(4);
			objs.put("82", r.substring(0, 4));
			objs.put("94", r.substring(4));
		} else {
			TLV.anaTag(file, objs);
		}
		// 读取AFL指定的记录
		String aipstr = objs.get("94");
		// The AFL is optional here: without 94 no records are read, and the required-tag check
		// below decides the outcome.
		if (aipstr != null) {
			byte[] afl = HEX.hexToBytes(aipstr);
			System.out.println("\u8bfb\u53d6AFL\u6307\u5b9a\u7684\u8bb0\u5f55===========");
			for (int i = 0; i < afl.length - 3; i += 4) {
				byte sfi = afl[i];
				int startRecord = (afl[i + 1]) & 0xff;
				int endRecord = (afl[i + 2]) & 0xff;

				for (int s = startRecord; s <= endRecord; s++) {
					try {
						System.out.println("read===================" + sfi + " "
								+ s);
						byte[] rd = dev.readRecorde_unipay(sfi, s);
						TLV.anaTag(rd, objs);
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
				}
			}
		}
		// The ATC is fetched separately only when neither the GPO reply nor the records supplied
		// it.
		doReadData(dev, objs, "9F36");

		// Missing any of AIP, ATC, track 2, issuer application data or cryptogram fails the read
		// with PayException.
		boolean isOk = TLV.haveAllTag(objs, "82,9F36,57,9F10,9F26");
		if (!isOk) {
			throw new PayException("not found:82,9F36,57,9F10,9F26");
		}
		
		try {
			String track2 = objs.get("57");
		
			// The track 2 separator may be '=' or 'D'. With 57 = 6212345678901234567D2512..., the
			// 19-digit card number is padded to 6212345678901234567F and 5F24 becomes 2512.
			// Existing 5A and 5F24 values are kept, and any exception here becomes PayException.
			track2 = track2.replace('=', 'D');
			int dpos = track2.indexOf('D');
			if (objs.get("5A") == null) {
				String cardNo = track2.substring(0, dpos);
				if ((cardNo.length() & 1) == 1) {
					System.out.println("card trim len:F");
					cardNo += "F";
				}
				objs.put("5A", cardNo);
			}
			if (objs.get("5F24") == null) {
				String expr = track2.substring(dpos + 1, dpos + 5);
				objs.put("5F24", expr);
			}
		} catch (Exception e) {
			throw new PayException("not found tag 57");
		}
		// 9F06 falls back to the AID actually selected.
		if(!objs.containsKey("9F06")){
			objs.put("9F06", HEX.bytesToHex(aidbyte));
		}
		String cvm = objs.get("8E");
		if(cvm!=null){
			System.out.println("CVM: "+cvm);
			// 9F34 is derived from the CVM list 8E only when the card returns one.
			objs.put("9F34", TLV.makeLinkPinOK(cvm));
		}
		// 9B 交易状态信息
		objs.put("9B", HEX.bytesToHex(tsi));

		TLV
				.haveAllTag(
						objs,
						"9F26,9F27,9F10,9F37,9F36,95,9A,9C,9F02,5F2A,82,9F1A,9F03,"
								+ "9F33,9F34,9F35,9F1E,9F41,9F63,84,9F09,5F24,57,"
								+ "5A,5F34,50,9F12,4F,9F06,84,9F09,EFA0,9B");
		System.out.println(objs);
		// 处理返回内容
		String r = TLV
				.pack(objs,
						"9F26,9F27,9F10,9F37,9F36,95,9A,9C,9F02,5F2A,82,9F1A,9F03,"
								+ "9F33,9F34,9F35,9F1E,9F41,9F63,84,9F09");
		// Returns the transaction and terminal pack, a comma, then the card and application pack.
		r += ","
				+ TLV.pack(objs,
						"5F24,57,5A,5F34,50,9F12,4F,9F06,84,9F09,EFA0,9B");
		return r;
	}
}
