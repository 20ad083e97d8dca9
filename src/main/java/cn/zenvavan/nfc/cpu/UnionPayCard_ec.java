/*
 * Runs a UnionPay card's electronic-cash flows over an AAdpuDev: a balance query, reading the
 * transaction logs, and a purchase. Every public entry point first selects the application
 * A0000003330101 through initPSE. The select response goes into a tag-to-hex HashMap, and later
 * steps read from and add to that map. The purchase fills in terminal tags, sends GET PROCESSING
 * OPTIONS, reads the AFL records, runs DDA or SDA as the AIP bits request, then asks for a
 * transaction certificate with GENERATE AC and packs chosen tags into two comma-joined TLV
 * strings. xiaofei(IsoDep) picks between this flow and UnionPayCard_q_ec by UID length, and falls
 * back to the other one on any exception.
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
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 读中国银联交通卡（电子现金）信息类
 */
public class UnionPayCard_ec {
	
	/**
	 * 查询电子现金余额
	 * @param dev dev
	 * @return 余额
	 * @throws CpuCardException 
	 */
	public static String getBalance(AAdpuDev dev) throws CpuCardException {
		// The map is filled first by the select response, then by the 9F79 read; null is returned
		// when neither supplies 9F79.
		HashMap<String, String> m = new HashMap<String, String>();
		initPSE(dev, m);

		byte[] blance = dev.readUnionPayCardData("9F79"); //读余额
		TLV.anaTag(blance, m);
		return m.get("9F79");
	}
	
	/**
	 * Builds the offline authentication data by walking the AFL in 4-byte entries (SFI, first
	 * record, last record, count of authentication records). It appends the hex of each record
	 * with its first two bytes (four hex chars) dropped. Only count records are read, starting at
	 * the first record: the entry 08 01 03 02 reads records 1 and 2.
	 */
	private static String getSdaData(AAdpuDev dev, byte[] afl){
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < afl.length - 3; i += 4) {
			byte sfi = afl[i];
			int startRecord = (afl[i + 1]) & 0xff;
			int endRecord = startRecord + (afl[i + 3] & 0xff) - 1;

			for (int s = startRecord; s <= endRecord; s++) {
				try {
					System.out.println("read===================" + sfi + " "
							+ s);
					byte[] rd = dev.readRecorde_unipay(sfi, s);
					sb.append( HEX.bytesToHex(rd).substring(4) );
				} catch (Exception e) {
					e.printStackTrace();
					// A failed read ends only the current AFL entry; the data already appended is
					// kept and later entries are still read.
					break;
				}
			}
		}
		return sb.toString();
	}

	private static void initPSE(AAdpuDev dev, HashMap<String, String> m) throws CpuCardException {
		// Selects the fixed AID directly and merges the FCI tags into m; the purchase later reads
		// 9F38 from this map.
		byte[] aid = HEX.hexToBytes("A0000003330101");// 选AID 这里需要判断交通卡
														// 中银联应用，还是普通应用
		System.out.println("aid :"+HEX.bytesToHex(aid));
		System.out.println("\u9009AID=============");
		byte[] selectFileRSP = dev.selectFile(aid);

		TLV.anaTag(selectFileRSP, m);
	}

	public static ECLogs readLogs(AAdpuDev dev, int num) throws CpuCardException {//读取历史交易记录
		HashMap<String, String> m = new HashMap<String, String>();
		initPSE(dev, m);

		// 9F4F holds the log record format and is handed back unparsed in ECLogs.format.
		TLV.anaTag(dev.readUnionPayCardData("9F4F"), m); // 获取记录格式
		System.out.println(m.get("9F4F"));

		ECLogs logs = new ECLogs();
		logs.format = m.get("9F4F");

		// 通过P1P2读出记录，最多10条
		if(num > 10) num = 10;
		List<String> ret = new ArrayList<String>();
		// Reads records 1..num with READ RECORD, where P2 0x5C addresses short file 11 (0x5C >> 3)
		// with P1 as the record number. Replies whose status is not 36864 (0x9000) are skipped, so
		// logs may hold fewer than num entries; a num of zero or less yields an empty array.
		for (int p1 = 1; p1 <= num; p1++) {
			CpuCard.CmdResult cr = dev.doCmd("00B2" + HEX.toBeHex(p1, 1) + "5C00");
			if (cr.code == 36864 && cr.rdata != null) {
				ret.add(HEX.bytesToHex(cr.rdata));
			}
		}
		logs.logs = ret.toArray(new String[] {});
		return logs;
	}

	/**
	 * A tag already in the map is not read again, so values from the select response cost no extra
	 * command.
	 */
	private static void readTags(AAdpuDev dev, String tags, HashMap<String, String> objs)
			throws CpuCardException {//读取Tag内容
		String[] tgs = tags.split(",");
		for (String tag : tgs) {
			if (objs.get(tag) != null)
				continue;
			byte[] data = dev.readUnionPayCardData(tag);
			TLV.anaTag(data, objs);
		}
	}

	/**
	 * A UID of 10 or more bytes runs this class's flow first; a shorter or null UID runs
	 * UnionPayCard_q_ec first. An exception in the first flow is printed and the other flow runs
	 * on a new AdpuDevIsoDep over the same IsoDep; an exception in the second flow reaches the
	 * caller.
	 */
	public static String xiaofei(IsoDep isoDep, String amout,
			String deviceNo, String merName) throws CpuCardException, PayException { 
		String ret = null;
		// 根据卡UID长度决定先尝试的消费流程，失败后再尝试另一种
		byte[] uids = isoDep.getTag().getId();

		if (uids != null && uids.length >= 10) {
			try {
				AAdpuDev dev = new AdpuDevIsoDep(isoDep);
				ret = xiaofei(dev, amout, deviceNo, merName);
			} catch (Exception e) {
				e.printStackTrace();
				AAdpuDev dev = new AdpuDevIsoDep(isoDep);
				ret = UnionPayCard_q_ec.xiaofei(dev, amout, deviceNo, merName);
			}
		} else {
			try {
				AAdpuDev dev = new AdpuDevIsoDep(isoDep);
				ret = UnionPayCard_q_ec.xiaofei(dev, amout, deviceNo, merName);
			} catch (Exception e) {
				e.printStackTrace();
				AAdpuDev dev = new AdpuDevIsoDep(isoDep);
				ret = xiaofei(dev, amout, deviceNo, merName);
			}
		}
		return ret;
	}

	/**
	 * 进行电子现金消费：检查单笔限额和余额，GPO，读取AFL记录，脱机数据认证，生成应用密文，
	 * 返回打包后的TLV数据
	 * @throws CpuCardException 
	 */
	public static String xiaofei(AAdpuDev dev, String amout,
			String deviceNo, String merName) throws CpuCardException, PayException {

		HashMap<String, String> m = new HashMap<String, String>();
		initPSE(dev, m); // 选AID

		readTags(dev, "9F79,9F78,9F6D", m);
		// A missing 9F78, 9F79 or 9F6D makes Long.parseLong throw NumberFormatException before any
		// transaction command is sent.
		if(Long.parseLong(amout)> Long.parseLong(m.get("9F78"))){//判断交易金额是否大于单笔限额
			throw new CpuCardException("\u91d1\u989d\u8d85\u8fc7\u5355\u7b14\u9650\u989d");
		}
		System.out.println("\u4f59\u989d:"+m.get("9F79"));
		// With 9F79 5000 and 9F6D 1000, an amount of 4500 exceeds the 4000 available and is
		// refused.
		if(Long.parseLong(amout)> (Long.parseLong(m.get("9F79"))-Long.parseLong(m.get("9F6D")))){
			throw new CpuCardException("\u4f59\u989d\u4e0d\u8db3,\u8bf7\u5148\u5708\u5b58");
		}
		

		// 初始化应用

		m.put("9F66", "7A000000"); // TTQ M
		// Terminal tags share the map with card data, so TLV.makePol can fill PDOL, DDOL and CDOL
		// from one source.
		m.put("9F02", Util.checkAmount12(amout)); // 授权（交易）金额 M
		m.put("9F03", "000000000000"); // 授权的其他金额 M
		try {
			m.put("9F1E",
					HEX.bytesToHex(deviceNo.getBytes("UTF8"))); // 接口设备序列号 M
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		m.put("9F1A", "0156"); // 终端国家代码 M
		m.put("5F2A", "0156"); // 交易货币代码 M
		m.put("9F09", "0020"); // 终端应用版本号 M
		// The 4-byte value comes from SecureRandom, so each transaction carries a fresh 9F37.
		byte[] unpredictable = new byte[4]; // 不可预知数
		RAN.nextBytes(unpredictable);
		m.put("9F37", HEX.bytesToHex(unpredictable));
		m.put("9C", "00"); // 交易类型 M
		m.put("9A", Util.getYYMMDD()); // 交易日期 M
		m.put("9F21", Util.getTime()); // 交易时间 M
		m.put("9F4E", UnionPayCard.getMerchantName20(merName)); // 商户名称(中国银联)
		m.put("9F33", "2020B8"); // 终端性能 (中国银联)M
		m.put("9F35", "23"); // 终端类型(中国银联)M
		m.put("DF60", "00"); // 反欺诈控制(中国银联)
		m.put("9F7A", "01"); // (可选 ) 电子现金规范
		m.put("8A", "Y1"); // 品牌 (可选 ) 电子现金规范

		System.out.println("\u5e94\u7528\u521d\u59cb\u5316/\u8bfb\u5e94\u7528\u6570\u636eM========");
		String pdolHex = m.get("9F38");
		// Without a 9F38 from the select, a one-byte zero array is handed to decodeDOL.
		byte[] pdol = new byte[1];
		if(pdolHex!=null)
			pdol = HEX.hexToBytes(pdolHex);
		System.out.println("PDOL:" + HEX.bytesToHex(pdol));
		String pdolData = TLV.makePol(TLV.decodeDOL(pdol), m);
		// The PDOL data is wrapped in template 83 with a one-byte length: 10 bytes of data (20 hex
		// chars) give 830A followed by the data.
		String pdolDataTlv = "83" + HEX.toBeHex(pdolData.length() / 2, 1)
				+ pdolData;
		
		
		CpuCard.CmdResult cr = dev.doCmd("80A80000" + HEX.toBeHex(pdolDataTlv.length()/2, 1) + pdolDataTlv);
		System.out.println(HEX.bytesToHex(cr.rdata));
		// A format-1 reply is 80, a length byte, the AIP, then the AFL: after the first 4 hex
		// chars, the next 4 are the AIP (82) and the rest is the AFL (94). Any other template is
		// parsed as TLV.
		if ((cr.rdata[0] & (0xff)) == 0x80) {
			String r = HEX.bytesToHex(cr.rdata).substring(4);
			m.put("82", r.substring(0, 4));
			m.put("94", r.substring(4));
		} else {
			TLV.anaTag(cr.rdata, m);
		}

		// 读取AFL指定的记录，然后按AIP进行脱机数据认证(DDA/SDA)
			String aipstr = m.get("82");
			TLV.printAIP(aipstr);
			byte[] afl = HEX.hexToBytes(m.get("94"));
			System.out.println("\u8bfb\u53d6AFL\u6307\u5b9a\u7684\u8bb0\u5f55===========");
			// Here the third AFL byte is the last record read, unlike getSdaData, which uses the
			// count of authentication records.
			for (int i = 0; i < afl.length - 3; i += 4) {
				byte sfi = afl[i];
				int startRecord = (afl[i + 1]) & 0xff;
				int endRecord = (afl[i + 2]) & 0xff;

				for (int s = startRecord; s <= endRecord; s++) {
					try {
						System.out.println("read===================" + sfi + " "
								+ s);
						byte[] rd = dev.readRecorde_unipay(sfi, s);
						TLV.anaTag(rd, m);
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
				}
			}
			if(m.get("9F74")!=null)
				System.out.println("\u8fd9\u662f\u7535\u5b50\u73b0\u91d1\u4ea4\u6613:==="+m.get("9F74"));
			byte[] aip = HEX.hexToBytes(m.get("82"));

			// AIP first-byte bit 0x20 selects DDA, otherwise bit 0x40 selects SDA; DDA wins when
			// both are set, and neither runs when both are clear.
			if ((aip[0] & 0x20) != 0) {
				System.out.println("do DDA");
				m.put("S_SDA", getSdaData(dev, afl));
				DA.checkIcCardPublickKey(m);
				System.out.println("INTERNAL AUTHENTICATE");
				byte[] ddol = HEX.hexToBytes(m.get("9F49"));
				String ddougst = TLV.makePol(TLV.decodeDOL(ddol), m);
				m.put("DDOL_DATA", ddougst);
				cr = dev.doCmd("00880000" + HEX.toBeHex(ddougst.length() / 2, 1)
						+ ddougst);
				cr.check(36864);
				TLV.anaTag(cr.rdata, m);
				// The INTERNAL AUTHENTICATE response's tag 80 is moved under the key
				// INTERNAL_AUTHENTICAT before DA.dda receives the map.
				m.put("INTERNAL_AUTHENTICAT", m.remove("80"));
				DA.dda(m);
			} else if ((aip[0] & 0x40) != 0) {
				System.out.println("do SDA");
				m.put("S_SDA", getSdaData(dev, afl));
				DA.checkIssuerPublicKey(m);
				DA.sda(m);
			}
			
			// 9B 交易状态信息
			byte[] tsi = new byte[2];
			// 0x40 | 0x20 | 0x08 = 0x68, so 9B becomes 6800.
			tsi[0] |= (1 << 6);
			tsi[0] |= (1 << 5);
			tsi[0] |= (1 << 3);
			m.put("9B", HEX.bytesToHex(tsi));
			
			// 95 TVR
			byte[] tvr = new byte[5];			
			
			// 1:应用版本号
			if (!m.get("9F09").equals(m.get("9F08"))) {
				// The bit is set when 9F09 differs from the card's 9F08, and also when 9F08 is
				// missing.
				tvr[1] |= 0x80;
			}
			// 2:生效日未到。
			String aactiondate = m.get("9A"); // 交易日期
			if (m.get("5F25") != null) {
				// YYMMDD strings of equal length compare in date order: 240115 against an
				// effective date of 240201 is less, so bit 0x20 is set.
				if (aactiondate.compareTo(m.get("5F25")) < 0)
					tvr[1] |= 0x20;
			}
			// 3:应用过期
			String adate = m.get("9A"); // 交易日期
			if (m.get("5F24") != null) {
				if (adate.compareTo(m.get("5F24")) > 0)
					tvr[1] |= 0x40;
			}else {
				// A missing 5F24 counts as expired and also sets bit 0x40.
				tvr[1] |= 0x40;
			}
			String cdol2 = m.get("8C");
			m.put("95", HEX.bytesToHex(tvr));
			String cdol2Data = TLV.makePol(TLV.decodeDOL(HEX.hexToBytes(cdol2)), m);
			
			// P1 0x40 asks GENERATE AC for a transaction certificate; the DOL from 8C is filled
			// from the map, including the TVR just stored.
			cr = dev.doCmd("80AE4000" + HEX.toBeHex(cdol2Data.length()/2, 1) + cdol2Data);
			cr.check(36864);
			// A format-1 reply is 80, a length byte, CID, ATC, AC, then IAD: hex 4-6 is 9F27, 6-10
			// the 2-byte 9F36, 10-26 the 8-byte 9F26, and the rest 9F10. A CID whose top two bits
			// are not 01 raises PayException.
			if ((cr.rdata[0] & (0xff)) == 0x80) {
				String rr = HEX.bytesToHex(cr.rdata);
				int cid = (cr.rdata[2] & (0xff));
				if ((cid >> 6) != 1) {
					throw new PayException("not is TC:" + cid);
				}
				m.put("9F27", rr.substring(4, 6));
				m.put("9F26", rr.substring(10, 26));
				m.put("9F36", rr.substring(6, 10));
				m.put("9F10", rr.substring(26));

			} else {
				TLV.anaTag(cr.rdata, m);
			}
			TLV.haveAllTag(m,
					"9F26,9F27,9F10,9F37,9F36,95,9A,9C,9F02,5F2A,82,9F1A,9F03,9F33,9F1E,84,9F09,9F41,9F34,9F35,9F63,9F74,8A,9F74,9F21,5F24,57,"
							+"5A,5F34,50,9F12,4F,9F06,84,9F09,EFA0,9B,EFA1");
			System.out.println("!!!9F74:"+m.get("9F74")+"   8A:"+m.get("8A")+" 9F21:"+m.get("9F21"));
			System.out.println(m);
			// 处理返回内容
			String r = TLV
					.pack(m,"9F26,9F27,9F10,9F37,9F36,95,9A,9C,9F02,5F2A,82,9F1A,9F03,9F33,9F1E,84,9F09,9F41,9F34,9F35,9F63,9F74,8A,9F74,9F21");
			// The result is two TLV packs joined by one comma: transaction and terminal tags
			// first, then card and application tags.
			r += ","
					+ TLV.pack(m,
							"5F24,57,5A,5F34,50,9F12,4F,9F06,84,9F09,EFA0,9B,EFA1");
			return r;

	}

	/**
	 * 电子现金历史交易记录
	 */
	public static class ECLogs {
		public String format;
		public String[] logs;

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(ECLogs.class.getSimpleName()).append("{");
			sb.append("format=").append(format).append(";");
			if (logs != null) {
				for (int i = 0; i < logs.length; i++)
					sb.append(i).append("=").append(logs[i]).append(";");
			}
			sb.append("}");
			return sb.toString();
		}
	}

	/**
	 * Shared across calls to produce 9F37 unpredictable numbers.
	 */
	private static final Random RAN = new SecureRandom();
}
