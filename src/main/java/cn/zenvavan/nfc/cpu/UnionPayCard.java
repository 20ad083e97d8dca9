/*
 * Reads a bank chip card over ISO-DEP to build the terminal-side data for a UnionPay PBOC
 * transaction, then finishes the transaction once the issuer replies. The PBOC read selects the
 * payment directory, then the application, and runs GET PROCESSING OPTIONS. It then reads the AFL
 * records, sets TVR bits and sends a first GENERATE AC that must return an ARQC. doARPC takes the
 * tag string that a read returned plus the issuer's reply, runs external authentication, a second
 * GENERATE AC that must return a TC, and any issuer scripts. Every step collects tags in one
 * HashMap, and each path returns the F55 tags and the F55_EX tags packed and joined by a comma.
 */
package cn.zenvavan.nfc.cpu;

import cn.zenvavan.util.data.HEX;

import android.nfc.tech.IsoDep;

import cn.zenvavan.pay.PayException;
import cn.zenvavan.pay.Util;
import cn.zenvavan.pay.nfc.TLV;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

/**
 * 银联-BCTC认证 用到的类
 * PBOC 读取银行卡数据，组成55域数据
 */
public class UnionPayCard {
	/** 需要从 TLV 中获取到 标签的列表 */
	private static final String F55 = "9F26,9F27,9F10,9F37,9F36,95,9A,9C,9F02,5F2A,82,9F1A,9F03,9F33,9F34,9F35,9F1E,9F41,9F63,";
	/**
	 * Extra tags packed apart from F55 and appended after the comma, so callers can split the
	 * result into the two lists.
	 */
	private static final String F55_EX = "5F24,57,5A,5F34,50,9F12,4F,9F06,84,9F09,8C,8D,9F4E,9F21,9B";

	public static String doARPC(IsoDep cpuCard, String tlv, String arpc, String code)
			throws PayException, CpuCardException {
		AdpuDevIsoDep dev = new AdpuDevIsoDep(cpuCard);
		return doARPC(dev, tlv, arpc, code);
	}

	public static String doARPC(AAdpuDev dev, String tlv, String arpc, String code)
			throws PayException, CpuCardException {
		// The tlv argument is the comma-joined output of a read method; appending the issuer reply
		// and stripping commas gives one hex TLV stream for a single anaTag pass.
		tlv = tlv + arpc;
		tlv = tlv.replace(",", "");
		try {
			// The response code becomes the hex of its UTF-8 bytes, e.g. "00" becomes "3030", so
			// it can be stored as tag 8A and matched inside the hex of tag 91.
			code = HEX.bytesToHex(code.getBytes("UTF8"));
		} catch (Exception e) {
		}
		System.out.println("TLV:" + tlv + " CODE:" + code);
		// 1.得到结果
		HashMap<String, String> map = new HashMap<String, String>();
		// Seeded into the map so the CDOL2 filled below can draw tag 8A from it.
		map.put("8A", code);
		TLV.anaTag(HEX.hexToBytes(tlv), map);
		// 2.执行
		byte[] f9b = HEX.hexToBytes(map.get("9B"));
		String f91 = map.get("91");
		if (f91 != null) {
			// When 91 is longer than 16 hex chars (8 bytes), the code must already sit at hex
			// offset 16; when it is shorter, the code is appended so EXTERNAL AUTHENTICATE carries
			// both.
			if (f91.length() > 16) {
				if (!f91.startsWith(code, 16)) {
					throw new PayException("code not same");
				}
			} else {
				f91 += code;
			}
			// 要求返回 0x9000
			dev.doCmd("00820000" + HEX.toBeHex(f91.length() / 2, 1)
					+ f91).check(0x9000);
			// Sets 0x10 in the first byte of 9B, which is only reached after EXTERNAL AUTHENTICATE
			// returned 9000; the byte is written back before packing.
			f9b[0] |= 0x10;
		}
		// 第二次 AC
		String f8D = map.get("8D");
		// CDOL2 from tag 8D names the tags and lengths the card wants; makePol fills them from the
		// map, so every earlier put feeds this command.
		String pol = TLV.makePol(TLV.decodeDOL(HEX.hexToBytes(f8D)), map);
		// P1 0x40 asks for a TC; Lc is the byte count, half the hex length, e.g. 66 hex chars
		// gives 0x21.
		String cmdx = "80AE4000" + HEX.toBeHex(pol.length() / 2, 1) + pol;
		CpuCard.CmdResult ret = dev.doCmd(cmdx);
		ret.check(0x9000);
		if (ret.code == 0x9000) {
			// Format 1 reply (template 80): after 2 tag/length bytes come CID (hex 4–6), ATC
			// (6–10), the 8-byte cryptogram (10–26) and issuer application data; any other format
			// is TLV-parsed.
			if ((ret.rdata[0] & 0xff) == 0x80) {
				String rx = HEX.bytesToHex(ret.rdata);
				int TC = ret.rdata[2] & 0xff;
				// The top two CID bits must be 01; e.g. 0x40 >> 6 = 1 passes, while 0x00 or 0x80
				// throws.
				if ((TC >> 6) != 1) {
					throw new PayException("not is TC:" + TC);
				}
				map.put("9F27", rx.substring(4, 6));
				map.put("9F36", rx.substring(6, 10));
				map.put("9F26", rx.substring(10, 26));
				map.put("9F10", rx.substring(26));
			} else {
				TLV.anaTag(ret.rdata, map);
			}
		}
		// 3.处理脚本
		String s72 = map.get("72");
		// Issuer script template 72: anaTag fills listA with alternating tag and value, so both
		// loops step by two.
		if (s72 != null) {
			ArrayList<String> listA = new ArrayList<String>();
			System.out.println("ana script:" + s72);
			TLV.anaTag(HEX.hexToBytes(s72), listA);
			for (int i = 0; i < listA.size(); i += 2) {
				map.put(listA.get(i), listA.get(i + 1));
			}
			String s9F18 = map.get("9F18");
			try {
				for (int i = 0; i < listA.size(); i += 2) {
					// Only tag 86 entries are sent, in order; SW1 of 90, 62 or 63 continues, e.g.
					// 0x6283 gives c = 0x62. Any other status throws, and the catch below ends the
					// remaining scripts without failing the method.
					if ("86".equals(listA.get(i))) {
						String cmd = listA.get(i + 1);
						System.out.println("do script:" + cmd);
						CpuCard.CmdResult r = dev.doCmd(cmd);
						System.out.println("do script r="
								+ Integer.toHexString(r.code));
						int c = r.code >> 8 & 0xff;
						if (c == 0x90 || c == 0x62 || c == 0x63) {
							continue;
						}
						System.out.println("script code error.");
						throw new CpuCardException(r.code);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 4.返回指定的TLV数据
		map.put("9B", HEX.bytesToHex(f9b));
		String v = TLV.pack(map, F55);
		String vEx = TLV.pack(map, F55_EX);
		return v + "," + vEx;
	}

	/**
	 * Fits the merchant name into 20 GBK bytes, cutting longer names and padding with spaces
	 * (0x20), and returns 40 hex chars; e.g. "AB" gives 4142 followed by 18 bytes of 20.
	 */
	final static String getMerchantName20(String name) {
		byte[] b20 = new byte[20];
		Arrays.fill(b20, (byte) 0x20);
		try {
			byte[] mb = name.getBytes("GBK");
			System.arraycopy(mb, 0, b20, 0, Math.min(b20.length, mb.length));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return HEX.bytesToHex(b20);
	}

	/**
	 * 银联-BCTC认证用到的方法
	 * @param card 卡片
	 * @param fee  金额
	 * @param sid  终端编号
	 * @param mtid 商户名
	 * @return  返回组包好的55域数据
	 */
	public static String readBankCardInfo(IsoDep card, String fee, String sid,
			String mtid) throws CpuCardException, PayException {
		String re;
		// The tag ID length picks which flow runs first; if it throws any exception, the other
		// flow is retried on a new AdpuDevIsoDep, and an exception from that retry reaches the
		// caller.
		byte[] hid = card.getTag().getId();
		// ID 长度不小于10时先走 PBOC，否则先走 qPBOC
		if ((hid == null) || (hid.length < 10)) {
			try {
				re = readBankCardInfo_qPBOC((new AdpuDevIsoDep(card)), fee,
						sid, mtid);
			} catch (Exception e) {
				e.printStackTrace();
				re = readBankCardInfo_PBOC((new AdpuDevIsoDep(card)), fee, sid,
						mtid);
			}
		} else {
			try {
				re = readBankCardInfo_PBOC((new AdpuDevIsoDep(card)), fee, sid,
						mtid);
			} catch (Exception e) {
				e.printStackTrace();
				re = readBankCardInfo_qPBOC((new AdpuDevIsoDep(card)), fee,
						sid, mtid);
			}
		}
		return re;
	}

	/**
	 * 银联-BCTC认证用到的方法
	 * @param dev  ND接口的交易设备
	 * @param fee  金额
	 * @param sid  终端编号
	 * @param mtid 商户名
	 * @return  返回组包好的55域数据
	 */
	public static String readBankCardInfo(AAdpuDev dev, String fee, String sid,
			String mtid) throws CpuCardException, PayException {
		String re;
		try {
			// PBOC always runs first here; an exception from the qPBOC retry reaches the caller.
			re = readBankCardInfo_PBOC(dev, fee, sid, mtid);
		} catch (Exception e) {
			re = readBankCardInfo_qPBOC(dev, fee, sid, mtid);
		}
		return re;
	}

	/**
	 * 银联-BCTC认证用到的方法
	 * @param dev  ND接口的交易设备
	 * @param fee  金额
	 * @param sid  终端编号
	 * @param mtid 商户名
	 * @return  返回组包好的55域数据
	 */
	public static String readBankCardInfo_PBOC(AAdpuDev dev, String fee,
			String sid, String mtid) throws CpuCardException, PayException {
		CpuCardLog.getIns().log("=============start readBankCardInfo_PBOC========");
		System.out.println("=============start readBankCardInfo_PBOC========");
		// 1. 步骤1：准备数据
		String fee_in = Util.checkAmount12(fee);// 交易金额
		HashMap<String, String> map = new HashMap<String, String>();
		// Terminal values go into the same map the card's tags go into, so makePol can answer PDOL
		// and CDOL requests from it.
		map.put("9F66", "60000000");// set Terminal Transaction Qualifiers
		map.put("9F02", fee_in);// set Amount, Authorised
		map.put("9F03", "000000000000");// set Amount, Other
		try {
			map.put("9F1E", HEX.bytesToHex(sid.getBytes("UTF8")));// set终端编号
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		map.put("9F1A", "0156");// set Terminal Country Code
		map.put("5F2A", "0156"); // set Transaction Currency Code
		map.put("9F09", "0020"); // set Application Version Number
		byte[] bytes = new byte[4];
		// Four random bytes serve as unpredictable number 9F37, which also appears in F55.
		RAN.nextBytes(bytes);
		map.put("9F37", HEX.bytesToHex(bytes)); // unpre n 8 随机数
		map.put("9C", "00"); // set Transaction Type
		map.put("9A", Util.getYYMMDD());// set Terminal Date
		map.put("9F21", Util.getTime());// set Terminal Time
		map.put("9F4E", getMerchantName20(mtid)); // set商户名称
		// 另外加
		map.put("9F33", "606000");// set终端性能
		// 上面是第一次用的值
		byte[] pbc88 = new byte[2];
		byte[] aid = null;
		try {
			// 2.步骤2 ：选择PSE目录（1PAY.SYS.DDF01）
			byte[] tlvPSE = dev.selectFile("1PAY.SYS.DDF01");
			TLV.anaTag(tlvPSE, map);

			// 3.步骤3 ：读 PSE目录 的 记录
			// 从88 得SFI
			byte[] sif88 = HEX.hexToBytes(map.get("88"));
			if (sif88 == null) {
				throw new CpuCardException("not found SFI(88) tag");
			}
			if (sif88.length != 1) {
				throw new CpuCardException("SFI ERR:" + HEX.bytesToHex(sif88));
			}
			System.out.println("SFI>>" + HEX.bytesToHex(sif88));
			for (int i = 1; i < 10; i++) {
				CpuCard.CmdResult r = dev.doCmd("00B2" + HEX.toBeHex(i, 1)
						+ HEX.toBeHex(4 + (sif88[0] << 3), 1) + "00");
				if (r.code != 0x9000) {
					System.out.println("read err:");
					break;
				}
				TLV.anaTag(r.rdata, map);
				// 从61 中提取 aid
				aid = TLV.findByTag(r.rdata, 0x4f);
				if (aid != null) {
					break;
				}
			}
		} catch (CpuCardException e) {
			e.printStackTrace();
		}

		if (aid == null) {// 读aid 失败
			aid = HEX.hexToBytes("A0000003330101");
		}
		// 4.步骤4 ：应用选择
		System.out.println("aid :" +HEX.bytesToHex(aid));
		System.out.println("选AID=============");
		byte[] cr = dev.selectFile(aid);
		TLV.anaTag(cr, map);

		System.out.println("应用初始化/读应用数据M========");
		// 5.步骤5 应用初始化/读应用数据M
		byte[] pdol = TLV.findByTag(cr, 0x9f38);
		// With no PDOL tag, a one-byte buffer is decoded instead of null.
		if (pdol == null) {
			pdol = new byte[1];
		}
		System.out.println("PDOL:" + HEX.bytesToHex(pdol));
		String pol = TLV.makePol(TLV.decodeDOL(pdol), map);
		// The PDOL data is wrapped in tag 83, and Lc then counts the wrapper; e.g. empty data
		// gives 8300 and the command 80A80000028300.
		pol = "83" + HEX.toBeHex(pol.length() / 2, 1) + pol;
		// 处理PDOL
		String cmdx = "80A80000" + HEX.toBeHex(pol.length() / 2, 1) + pol;
		CpuCard.CmdResult retE = dev.doCmd(cmdx);
		System.out.println(HEX.bytesToHex(retE.rdata));
		// Format 1 GPO reply: after the 2 tag/length bytes, the first 2 bytes are the AIP (82) and
		// the rest is the AFL (94).
		if ((retE.rdata[0] & 0xff) == 0x80) {
			String retS = HEX.bytesToHex(retE.rdata).substring(4);
			map.put("82", retS.substring(0, 4));
			map.put("94", retS.substring(4));
		} else {
			TLV.anaTag(retE.rdata, map);
		}
		TLV.printAIP(map.get("82"));
		// 处理AFL 读 tlv
		byte[] afl = HEX.hexToBytes(map.get("94"));
		System.out.println("读取AFL指定的记录===========");
		// AFL entries are 4 bytes: SFI byte, first record, last record, and a fourth byte this
		// loop does not use. A failed read skips the rest of that entry only.
		for (int i = 0; i < afl.length - 3; i += 4) {
			byte sif = afl[i];
			int obeg = afl[i + 1] & 0xff;
			int oend = afl[i + 2] & 0xff;
			for (int j = obeg; j <= oend; j++) {
				try {
					System.out.println("read==================="+sif+" "+j);
					byte[] r = dev.readRecorde_unipay(sif, j);
					TLV.anaTag(r, map);
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
		}
		System.out.println("处理限制（M）================");
		// 6.步骤6 处理限制（M）
		byte[] tvr = new byte[5];
		tvr[2] |= 1 << 2;// 设置收单行认证未执行
		tvr[3] |= 1 << 3;

		// 9F09 与 9F08 的应用版本号不一致则置位
		String cardVersion = map.get("9F09");
		// 9F09 holds the terminal's "0020" unless card data replaced it; it is compared with the
		// card's 9F08, and a missing 9F08 also sets the bit.
		if (!cardVersion.equals(map.get("9F08"))) {
			tvr[1] |= 1 << 7;//
		}
		// 设置生效日期(有效期)验证

		String ff = map.get("9A");
		// 9A 早于 5F25 生效日期
		if (map.get("5F25") != null && ff.compareTo(map.get("5F25")) < 0) {
			tvr[1] |= 1 << 5;
		}
		// 没有 5F24 或 9A 晚于 5F24 失效日期
		if (map.get("5F24") != null) {
			if (ff.compareTo(map.get("5F24")) > 0) {
				tvr[1] |= 1 << 6;
			}
		} else {
			tvr[1] |= 1 << 6;
		}
		System.out.println("持卡人验证（M M==============");
		// 7.步骤7 持卡人验证（M M
		String cvm = map.get("8E");
		if (cvm == null) {
			// A default CVM list is used and stored when the card supplies no 8E.
			cvm = "000000000000000002031E031F00";
			map.put("8E", cvm);
		}
		System.out.println("CVM: "+cvm);
		// 根据 CVM 列表生成 9F34
		map.put("9F34", TLV.makeLinkPinOK(cvm));
		System.out.println("8C>>"+map.get("8C"));
		// 9.步骤9 生成应用密文
		// 0x80 生成ac命令
		// 提取 DOL
		String cdol = map.get("8C");
		// 95 has to be in the map before CDOL1 is filled so the TVR reaches the card.
		map.put("95", HEX.bytesToHex(tvr));
		pol = TLV.makePol(TLV.decodeDOL(HEX.hexToBytes(cdol)), map);
		// P1 0x80 asks for an ARQC, so the CID check below requires its top two bits to be 10.
		cmdx = "80AE8000" + HEX.toBeHex(pol.length() / 2, 1) + pol;
		CpuCard.CmdResult ret = dev.doCmd(cmdx);
		ret.check(0x9000);
		if (ret.code == 0x9000) {
			if ((ret.rdata[0] & 0xff) == 0x80) {
				String rx = HEX.bytesToHex(ret.rdata);
				// 80 tlv.
				// 9F26 9F36
				int TC = ret.rdata[2] & 0xff;
				if ((TC >> 6) != 2) {
					throw new PayException("not is ARQC:" + TC);
				}
				map.put("9F27", rx.substring(4, 6));
				map.put("9F26", rx.substring(10, 26));
				map.put("9F36", rx.substring(6, 10));
				map.put("9F10", rx.substring(26));
			} else {
				TLV.anaTag(ret.rdata, map);
			}
		}

		map.put("9F35", "21");

		  // Fallback CID when the reply carried no 9F27.
		  if (!map.containsKey("9F27")) {
			 map.put("9F27", "80");
		  }

		// 设置交易状态信息 9B
		pbc88[0] |= 1 << 6;
		pbc88[0] |= 1 << 5;
		pbc88[0] |= 1 << 3;
		map.put("9B", HEX.bytesToHex(pbc88));

		String v = TLV.pack(map, F55);
		String vEx = TLV.pack(map, F55_EX);
		CpuCardLog.getIns().log("=============ok========" + v);
		return v + "," + vEx;
	}

	/**
	 * One shared SecureRandom supplies 9F37 for every PBOC read.
	 */
	private static final Random RAN = new SecureRandom();

	/**
	 * 银联-BCTC认证用到的方法 读取银行卡QPBOC信息
	 * @param dev  ND接口的交易设备
	 * @param fee  金额
	 * @param sid  终端编号
	 * @param mtid 商户名
	 * @return  返回组包好的55域数据
	 */
	public static String readBankCardInfo_qPBOC(AAdpuDev dev, String fee,
			String sid, String mtid) throws CpuCardException, PayException {
		// The contactless flow is handed off whole to UnionPayCard_q.
		return UnionPayCard_q
				.readBankCardInfo_qPBOC(dev, fee, sid, mtid);
	}
}
