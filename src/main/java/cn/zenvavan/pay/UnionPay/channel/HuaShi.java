/*
 * Builds ISO 8583 style request messages from the field layout in FORMAT, sends them through the
 * injected IPos and turns the replies into TradingItem or RespCode results. Each make method fills
 * a Body, and makeMsg frames it with the fixed TPDU and header and, when asked, a MAC from the
 * terminal; decode reverses this and checks that MAC. Most transaction requests go through
 * sendDataByDes, which encrypts the body with the MAK key and unwraps an encrypted reply, while
 * doQianDao, doQianTui, doPiJieSuan and doTMKDownload use pos.sendData directly. Several
 * transaction methods write their request to the reversal file before sending and clear it once a
 * reply arrives; doAutoChongZheng and autoChongZhengOnce replay any record still left as a 0400
 * message rebuilt from the stored request. Trace number, batch number, keys and terminal
 * parameters are read from and written back to the IPos.
 */
package cn.zenvavan.pay.UnionPay.channel;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.util.Log;

import cn.zenvavan.pay.PayException;
import cn.zenvavan.pay.PayInputStream;
import cn.zenvavan.pay.PayOutputStream;
import cn.zenvavan.pay.UnionPay.CardInfo;
import cn.zenvavan.pay.UnionPay.IChannel;
import cn.zenvavan.pay.UnionPay.IPos;
import cn.zenvavan.pay.UnionPay.Msg;
import com.jalrarix.pay.UnionPay.PosConfig;
import cn.zenvavan.pay.UnionPay.RespCode;
import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.UnionPayUtil;
import cn.zenvavan.pay.Util;
import cn.zenvavan.pay.iso8583.Body;
import cn.zenvavan.pay.iso8583.Field;
import cn.zenvavan.pay.nfc.TLV;
import cn.zenvavan.pos.vo.HuaShiData;
import cn.zenvavan.util.LocalLogger;
import cn.zenvavan.util.data.HEX;
import cn.zenvavan.util.preauth.PreAuthQrCodeInfoBean;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Apart from the IPos reference the class keeps no per-instance state; trace and batch numbers,
 * terminal and merchant numbers, working keys and the reversal record are all reached through that
 * interface on every call.
 */
@TargetApi(9)
public class HuaShi implements IChannel {
	/**
	 * Prefix for console lines that report pre-authorisation outcomes.
	 */
	private final String TAG = "dev:======>";

	/**
	 * Values accepted by makeXiaoFeiByScanCode's channel argument: 1 selects processing code
	 * 020100, 2 selects 020200, and any other value makes it throw.
	 */
	public static final int CHANNEL_WEIXIN = 2;
	public static final int CHANNEL_ZHIFUBAO = 1;
	/**
	 * Passed to Field.makeItems when the shared field table is built, so it affects how every
	 * request is serialised and every reply is parsed.
	 */
	public static final boolean IsCompressed = true;

	/**
	 * File, read and written through IPos, that holds the pending reversal record; clearing writes
	 * zero bytes rather than deleting, so an empty or missing file means nothing is pending.
	 */
	private static final String ChongZhengFileName = "chongzheng.bin";
	/**
	 * Written as compressed BCD ahead of every body: 10 digits become 5 bytes and the 12-digit
	 * header 6 bytes, so the body always starts at offset 11, the offset decode, decodeBody and
	 * sendDataByDes rely on.
	 */
	private static final String TPDU = "6000030000";
	private static final String HEAD = "613100310000";
	/**
	 * Entries are separated by semicolons, each giving the field number, a label and a format such
	 * as LLVAR-N19 (numeric, two-digit length prefix, up to 19 digits) or B64 (64 bits of binary).
	 * Editing an entry changes both request encoding and reply parsing for every transaction type.
	 */
	private static final String FORMAT = "2:主账号,LLVAR-N19;3:交易处理码,N6;4:交易金额,N12;"
			+ "11:受卡方系统跟踪号,N6;12:受卡方所在地时间,N6;13:受卡方所在地日期,N4;"
			+ "14:卡有效期,N4;15:清算日期,N4;20:订单号,LLVAR-ANS40;22:服务点输入方式码,N3;"
			+ "23:卡序列号,N4;25:服务点条件码,N2;26:服务点PIN获取码,N2;32:受理机构标识码,LLVAR-N11;"
			+ "35:2磁道数据,LLVAR-N999;36:3磁道数据,LLLVAR-N104;37:检索参考号,AN12;"
			+ "38:授权标识应答码,AN6;39:应答码,AN2;41:受卡机终端标识码,ANS8;42:受卡方标识码,ANS15;"
			+ "43:商户名称 ,ANS40;44:附加响应数据,LLVAR-AN40;46:条码,LLLVAR-ANS32;"
			+ "47:交易类型参数,LLLVAR-ANS512;48:附加数据－私有,LLLVAR-N322;49:交易货币代码,AN3;"
			+ "52:个人标识码数据,B64;53:安全控制信息,N16;54:余额,LLLVAR-AN40;55:IC卡数据域,LLLVAR-AN255;"
			+ "58:PBOC电子钱包标准的交易信息,LLLVAR-ANS100;60:自定义域,LLLVAR-N9999;"
			+ "61:原始信息域,LLLVAR-N29;62:二维码,LLLVAR-ANS512;63:交易结果说明,LLLVAR-ANS163;"
			+ "64:MAC,B64;";
	/**
	 * Parsed once at class load and shared by every Body this class creates.
	 */
	private static final Field[] fitems = Field.makeItems(FORMAT, IsCompressed);
	/**
	 * Terminal abstraction supplying numbers, keys, MAC, encryption, file storage and transport;
	 * set once and never null.
	 */
	private IPos pos;

	public HuaShi(IPos pos) {
		// Rejected here because nearly every method dereferences pos without checking.
		if (pos == null) {
			throw new RuntimeException("参数错误,pos不能为空.");
		}
		this.pos = pos;
	}

	// MAC 校验失败(2)时保留冲正文件，其余情况清空
	private void delChongZhengFile(String macResultStr) {
		// The argument is String.valueOf of Msg.macResult: 0 when the reply had no field 64 or the
		// MAC could not be computed, 1 for a match, 2 for a mismatch; a non-numeric string would
		// throw NumberFormatException.
		int macResult = Integer.parseInt(macResultStr);
		if (2 != macResult) {
			pos.writeFile(ChongZhengFileName, new byte[0]);
		}
	}

	/**
	 * Tries the stored record at most twice. doChongZheng returns null on success, which becomes
	 * "++" so callers can tell a completed reversal from the public overload's null for no record;
	 * any non-null result counts as failure and is retried after a 1.5 second pause, and the pause
	 * also follows the second failure. Example: a failing first attempt and an accepted second one
	 * give two sends, one pause and the result "++"; two failures return the second failure's
	 * code.
	 */
	private RespCode doAutoChongZheng(byte[] code) {
		RespCode rc = null;
		for (int i = 0; i < 2; i++) {
			rc = doChongZheng(code);

			if (rc == null) {
				rc = new RespCode("++");
				break;
			} else {
				try {
					Thread.sleep(1500);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return rc;
	}

	/**
	 * Reads the stored record with UnionPayUtil.readChongZheng and dispatches on its type, masked
	 * to 16 bits; the cases match the numbers written by doXiaoFei (7), doXiaoFeiCheXiao (8),
	 * doPreAuth (11), doPreAuthRevocation (12), doPreAuthFinishRequest (13) and
	 * doPreAuthFinishRevocation (15). Null means the reversal was accepted and the record is
	 * cleared; an unknown type gives "++" and an exception inside the dispatch gives "FF", and in
	 * both cases the record stays on disk.
	 */
	private RespCode doChongZheng(byte[] code) {
		RespCode rc = null;
		UnionPayUtil.ChongZheng cz = UnionPayUtil.readChongZheng(code);
		try {
			switch (cz.type & 0xFFFF) {
			case 7:
				rc = doXiaoFeiChongZheng(cz.data);
				break;
			case 8:
				rc = doXiaoFeiCheXiaoChongZheng(cz.data);
				break;
			case 11:
				rc = doPreAuthReversal(cz.data);
				break;
			case 12:
				rc = doPreAuthRevocationReversal(cz.data);
				break;
			case 13:
				rc = doPreAuthFinishRequestReversal(cz.data);
				break;
			case 15:
				rc = doPreAuthFinishRevocationReversal(cz.data);
				break;
			default:
				rc = new RespCode("++");
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
			rc = new RespCode("FF");
		}
		if (rc == null) {
			// reversed: the record is done with
			delChongZhengFile();
		}

		return rc;
	}

	/**
	 * Writes a timestamp built from Util.getYYMMDD and Util.getTime, then the body's string form,
	 * under log tag 461.
	 */
	private void doLogBody(Body b) {

		try {// 日志异常不影响正常业务
			LocalLogger.i("461", "action time -->"
					+ Util.getYYMMDD() + " " + Util.getTime());
			LocalLogger.i("461", "" + b);
		} catch (Exception e) {
			LocalLogger.i("461", "Exception e-->" + e);
		}
	}

	/**
	 * Builds the settlement totals from the raw stored messages in batch. Each entry is parsed
	 * with decodeBody; only bodies of type 0200 with an amount in field 4 count, processing code
	 * 000000 into the first pair of totals and 200000 into the second, and entries that fail to
	 * parse or carry a non-numeric amount are skipped without notice. An empty batch gives four
	 * zero totals.
	 */
	private String getAll(byte[][] batch) {
		long 消费金额 = 0;
		int 消费笔数 = 0;
		long 退货金额 = 0;
		int 退货笔数 = 0;

		for (byte[] tmp : batch) {
			try {
				Body b = decodeBody(tmp);
				String ber = b.get(4);
				if (ber != null) {
					String pc = b.get(3);
					String type = b.type;
					// Example: two 0200 bodies with code 000000 and amounts 1000 and 500, plus one
					// with code 200000 and amount 300, give totals 1500 over 2 entries and 300
					// over 1 entry.
					if ("000000".equals(pc) && "0200".equals(type)) {
						消费金额 += Long.parseLong(ber);
						消费笔数++;
					} else if ("200000".equals(pc) && "0200".equals(type)) {
						退货金额 += Long.parseLong(ber);
						退货笔数++;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The four widths 12, 3, 12 and 3 add up to 30 characters; doPiJieSuan reads the
		// settlement reply's field 48 from index 30 onward, so these widths and that index must
		// change together.
		String ret = "" + Util.to(消费金额, 12) + Util.to(消费笔数, 3)
				+ Util.to(退货金额, 12) + Util.to(退货笔数, 3);
		return ret;
	}

	/**
	 * Returns whatever IPos.readFile gives; callers treat null and zero length alike as no pending
	 * record.
	 */
	private byte[] getChongZhengBytes() {
		byte[] code = pos.readFile(ChongZhengFileName);
		return code;
	}

	/**
	 * transType4String only turns the type number into a readable label for the log.
	 */
	private void logChongZhengUpBitmap(int type, Body up) {
		LocalLogger.i("461",
				"---log chongzheng up bitmap------------------------------------");
		LocalLogger.i("461",
				"冲正:" + TradingItem.transType4String(type));
		doLogBody(up);
		LocalLogger.i("461",
				"---------------------------------------");
	}

	private void logDownBitmap(Msg down) {
		LocalLogger.i("461",
				"---log down bitmap------------------------------------");
		doLogBody(down.body);
		LocalLogger.i("461",
				"---------------------------------------");
	}

	private void logUpBitmap(int type, Body up) {
		LocalLogger.i("461",
				"---log up bitmap------------------------------------");
		LocalLogger.i("461",
				TradingItem.transType4String(type));
		doLogBody(up);
		LocalLogger.i("461",
				"---------------------------------------");
	}

	/**
	 * Builds the balance enquiry as type 0200 with processing code 310000 and a MAC. Optional card
	 * fields are set only when cardInfo has them, so a card read without track data sends no field
	 * 35 or 36, and field 26 is set to 06 only when a PIN is also sent in field 52.
	 */
	private byte[] makeChaXunYuE(CardInfo cardInfo) throws PayException {

		Body b = new Body(fitems);

		b.setType("0200");
		if (cardInfo.id != null) {
			b.setField(2, cardInfo.id);
		}
		b.setField(3, "310000");
		b.setField(11, pos.getNumber());
		if (cardInfo.validityPeriod != null) {
			b.setField(14, cardInfo.validityPeriod);
		}
		b.setField(22, cardInfo.getInputType());
		if (cardInfo.cardSerialNumber != null) {
			b.setField(23, cardInfo.cardSerialNumber);
		}
		b.setField(25, "00");
		if (cardInfo.magneticCardData2 != null) {
			b.setField(35, cardInfo.magneticCardData2);
		}
		if (cardInfo.pin != null) {
			b.setField(26, "06");
		}
		if (cardInfo.magneticCardData3 != null) {
			b.setField(36, cardInfo.magneticCardData3);
		}

		b.setField(41, pos.getTerminalNo());
		b.setField(42, pos.getMerchantNo());
		b.setField(49, "156");
		if (cardInfo.pin != null) {
			b.setField(52, cardInfo.pin);
		}

		// Fixed 16-digit value on every card request built here; the reversal builders copy field
		// 53 from the stored request instead of rewriting it.
		b.setField(53, "2600000000000000");
		if (cardInfo.icCardData != null) {
			b.setField(55, Util.bytes2string(HEX.hexToBytes(cardInfo.icCardData)));
		}
		// Field 60 is a two-character prefix, the six-character batch number and the suffix 00050;
		// reversals and revocations later take characters 2 to 8 back out as the batch. Example:
		// batch 000123 gives 0100012300050.
		b.setField(60, "01" + pos.getBatchNo() + "00050");

		// The number passed to logUpBitmap only chooses the log label.
		logUpBitmap(6, b);
		return makeMsg(b, true);
	}

	/**
	 * Builds the query for an earlier code-based payment: type 0200, processing code 110000, the
	 * amount and the merchant order number in field 20, sent with a MAC; checkResult interprets
	 * the reply.
	 */
	private byte[] makeCheck(String amount, String orderNo) throws PayException {
		Body b = new Body(fitems);

		b.setType("0200");

		// 3、交易处理码
		b.setField(3, "110000");

		b.setField(4, amount);

		// 11、受卡方系统跟踪号
		b.setField(11, pos.getNumber());
		// 商家订单号
		b.setField(20, orderNo);

		// 25、服务点条件码
		b.setField(25, "00");

		// 41、受卡机终端标识码
		b.setField(41, pos.getTerminalNo());
		// 42、受卡方标识码
		b.setField(42, pos.getMerchantNo());

		// 49、交易货币代码
		b.setField(49, "156");

		return makeMsg(b, true);
	}

	/**
	 * Frames a body as TPDU, header and body. When needMac is true, field 64 is first set to 16
	 * zero digits so the bitmap and lengths already include it; after serialisation the terminal's
	 * MAC over the body bytes, excluding those final 8, overwrites them. The local stream is named
	 * pos and hides the field, which is why the MAC call goes through this.pos.
	 */
	private byte[] makeMsg(Body b, boolean needMac) throws PayException {
		// 报文：TPDU:本地标识 HEAD:包类别及发送方
		PayOutputStream pos = new PayOutputStream();

		if (needMac) {// MAC 校验
			b.setField(64, "0000000000000000");
		}

		pos.writeBCD_c(TPDU);
		pos.writeBCD_c(HEAD);

		// Always 11 here (5 TPDU bytes plus 6 header bytes); the MAC covers from this offset up to
		// 8 bytes before the end.
		int bodyStartPos = pos.size();

		b.toByteArray(pos);

		if (needMac) {// MAC 校验
			// 获取需要加密的部分
			byte[] temp = pos.toByteArray(bodyStartPos, pos.size()
					- bodyStartPos - 8);
			temp = this.pos.mac(temp);
			pos.set(pos.size() - 8, temp);
		}

		// The finished bytes are decoded again only for console output; when a MAC was added,
		// decode also recomputes it, which costs one more MAC call per request.
		byte[] result = pos.toByteArray();

		Msg m = decode(result);
		System.out.println("发送数据:" + m);
		return result;
	}

	/**
	 * Builds the settlement request as type 0500 without a MAC: field 48 is the 30-character
	 * totals string from getAll followed by the digit 0, field 60 ends in 201 after the batch
	 * number, and the amount argument is placed in field 63.
	 */
	private byte[] makePiJieSuan(String amount, byte[][] batch)
			throws PayException {
		Body b = new Body(fitems);

		// 9、报文类型码
		b.setType("0500");

		// 11、受卡方系统跟踪号
		b.setField(11, pos.getNumber());
		// 41、受卡机终端标识码
		b.setField(41, pos.getTerminalNo());
		// 42、受卡方标识码
		b.setField(42, pos.getMerchantNo());

		String afterAll = getAll(batch);
		String field48 = afterAll + "0";

		b.setField(48, field48);
		// 49、交易货币代码
		b.setField(49, "156");

		// 60、自定义域
		b.setField(60, "00" + pos.getBatchNo() + "201");

		b.setField(63, amount);
		return makeMsg(b, false);
	}

	// 预授权
	private byte[] makePreAuth(CardInfo cardInfo, String amount)
			throws PayException {
		// Builds the pre-authorisation as type 0100 with processing code 030000 and condition code
		// 06; optional card fields follow the same presence rules as makeXiaoFei. doPreAuth stores
		// exactly these bytes as its type-11 reversal record.
		Body b = new Body(fitems);

		// 9、报文类型码
		b.setType("0100");

		if (cardInfo.id != null) {
			b.setField(2, cardInfo.id);
		}
		// 3、交易处理码
		b.setField(3, "030000");

		b.setField(4, amount);

		// 11、受卡方系统跟踪号
		b.setField(11, pos.getNumber());
		if (cardInfo.validityPeriod != null) {
			b.setField(14, cardInfo.validityPeriod);
		}
		b.setField(22, cardInfo.getInputType());
		if (cardInfo.cardSerialNumber != null) {
			b.setField(23, cardInfo.cardSerialNumber);
		}
		b.setField(25, "06");
		if (cardInfo.pin != null) {
			b.setField(26, "06");
		}
		if (cardInfo.magneticCardData2 != null) {
			b.setField(35, cardInfo.magneticCardData2);
		}
		if (cardInfo.magneticCardData3 != null) {
			b.setField(36, cardInfo.magneticCardData3);
		}

		b.setField(41, pos.getTerminalNo()); // 41、受卡机终端标识码
		b.setField(42, pos.getMerchantNo()); // 42、受卡方标识码

		b.setField(49, "156"); // 49、交易货币代码
		if (cardInfo.pin != null) {
			b.setField(52, cardInfo.pin);
		}
		b.setField(53, "2600000000000000");
		if (cardInfo.icCardData != null) {
			b.setField(55, Util.bytes2string(HEX.hexToBytes(cardInfo.icCardData)));
		}

		// The prefix 10 travels into the reversal, which keeps the first two characters of this
		// field and swaps in the batch number current at reversal time.
		b.setField(60, "10" + pos.getBatchNo() + "00050");

		logUpBitmap(11, b);
		return makeMsg(b, true);
	}

	// 预授权完成通知
	private byte[] makePreAuthFinishNotify(PreAuthQrCodeInfoBean param)
			throws PayException {
		// Builds the completion notice as type 0220 from saved pre-authorisation data alone, with
		// entry mode 011 and condition code 06. Field 61 concatenates the original batch, trace
		// number and transaction data from param, in that order, and a null getter result there
		// becomes the text "null" through string concatenation.
		Body b = new Body(fitems);

		b.setType("0220");

		b.setField(2, param.getCardID());
		b.setField(3, "000000");

		b.setField(4, param.getAuthAmount());
		b.setField(11, pos.getNumber()); // 11、受卡方系统跟踪号

		b.setField(14, param.getCardValidityPeriod());
		b.setField(22, "011");
		b.setField(25, "06");
		b.setField(26, "06");
		b.setField(38, param.getOrginalAuthNum());
		b.setField(41, pos.getTerminalNo());
		b.setField(42, pos.getMerchantNo());
		b.setField(49, "156");
		b.setField(53, "2600000000000000");
		b.setField(60, "24" + pos.getBatchNo() + "00050");
		b.setField(61, param.getOrginalBatch() + param.getOrginalPosNumer()
				+ param.getOrginalTranscationData());

		logUpBitmap(14, b);
		return makeMsg(b, true);
	}

	// 预授权完成(请求)
	private byte[] makePreAuthFinishRequest(CardInfo cardInfo,
			Bundle valueParam, HuaShiData data) throws PayException {

		// The earlier reply is decoded to rebuild field 61 from characters 2 to 8 of its field 60,
		// its field 11 and its field 13. Example: 1000012300050, 000045 and 1234 give
		// 0001230000451234. A reply without field 60 makes this throw.
		Msg down = decode(data.getDown());

		Body b = new Body(fitems);

		// 9、报文类型码
		b.setType("0200");

		if (cardInfo.id != null) {
			b.setField(2, cardInfo.id);
		}
		// 3、交易处理码
		b.setField(3, "000000");

		// 11、受卡方系统跟踪号
		b.setField(11, pos.getNumber());

		b.setField(22, "011");
		b.setField(25, "06");
		b.setField(26, "06");
		b.setField(41, pos.getTerminalNo()); // 41、受卡机终端标识码
		b.setField(42, pos.getMerchantNo()); // 42、受卡方标识码

		b.setField(49, "156"); // 49、交易货币代码
		if (cardInfo.pin != null) {// 52、个人标识码数据
			b.setField(52, cardInfo.pin);
		}
		b.setField(53, "2600000000000000");

		b.setField(60, "20" + pos.getBatchNo() + "00050");
		// Only the card number, PIN and the three values above vary; the amount and card expiry
		// are not sent in this request.
		b.setField(61, down.body.get(60).substring(2, 8) + down.body.get(11)
				+ down.body.get(13));
		logUpBitmap(13, b);
		return makeMsg(b, true);
	}

	// 预授权完成(请求)冲正
	private byte[] makePreAuthFinishRequestReversal(byte[] code)
			throws PayException {
		// Rebuilds a 0400 reversal from the stored request bytes: identifying fields, including 38
		// and 61, are copied unchanged and field 39 is set to 98. Any field missing from the
		// stored request is passed to setField as null.
		Msg msg = decode(code);
		Body b = new Body(fitems);

		// 9、报文类型码
		b.setType("0400");

		b.setField(2, msg.body.get(2)); // 2、主帐号
		// 3、交易处理码
		b.setField(3, msg.body.get(3));
		// 4、交易金额
		b.setField(4, msg.body.get(4));
		// 11、受卡方系统跟踪号
		b.setField(11, msg.body.get(11));

		b.setField(14, msg.body.get(14)); // 14、卡有效期

		b.setField(22, msg.body.get(22)); // 22、服务点输入方式码
		b.setField(25, msg.body.get(25)); // 25、服务点条件码
		b.setField(38, msg.body.get(38)); // 38、授权标识应答码
		b.setField(39, "98"); // 39、应答码

		b.setField(41, msg.body.get(41)); // 41、受卡机终端标识码
		b.setField(42, msg.body.get(42)); // 42、受卡方标识码

		b.setField(49, msg.body.get(49)); // 49、交易货币代码

		b.setField(53, msg.body.get(53)); // 53、安全控制信息
		// Keeps the stored prefix but uses the batch number current now. Example: stored
		// 2000012300050 with current batch 000124 gives 2000012400050.
		b.setField(60, msg.body.get(60).substring(0, 2) + pos.getBatchNo()
				+ "000" + "5" + "0");
		b.setField(61, msg.body.get(61));

		return makeMsg(b, true);
	}

	// 预授权完成撤销
	private byte[] makePreAuthFinishRevocation(PreAuthQrCodeInfoBean param,
			String pin) throws PayException {
		Body b = new Body(fitems);

		// 9、报文类型码
		b.setType("0200");

		b.setField(2, param.getCardID());
		b.setField(3, "200000"); // 3、交易处理码

		b.setField(4, param.getAuthAmount()); // 4、交易金额
		b.setField(11, pos.getNumber()); // 11、受卡方系统跟踪号

		b.setField(14, param.getCardValidityPeriod());

		b.setField(22, "012"); // 22、服务点输入方式码
		b.setField(25, "06"); // 25、服务点条件码
		b.setField(26, "06"); // 26、服务点 PIN 获取码
		b.setField(37, param.getOrginalReferenceNumer());
		b.setField(38, param.getOrginalAuthNum()); // 38、授权标识应答码
		b.setField(41, pos.getTerminalNo()); // 41、受卡机终端标识码
		b.setField(42, pos.getMerchantNo()); // 42、受卡方标识码

		b.setField(49, "156"); // 49、交易货币代码
		b.setField(52, pin); // 52、个人标识码数据

		b.setField(53, "2600000000000000");

		b.setField(60, "21" + pos.getBatchNo() + "00050");
		b.setField(61, param.getOrginalBatch() + param.getOrginalPosNumer()
				+ param.getOrginalTranscationData());
		return makeMsg(b, true);
	}

	// 预授权完成撤销冲正
	private byte[] makePreAuthFinishRevocationReversal(Msg old)
			throws PayException {
		// Works like the other reversal builders but takes an already decoded Msg;
		// doPreAuthFinishRevocationReversal decodes the record before calling this.
		Body b = new Body(fitems);
		Body msg = old.body;
		// 9、报文类型码
		b.setType("0400");

		b.setField(2, msg.get(2)); // 2、主帐号
		// 3、交易处理码
		b.setField(3, msg.get(3));
		// 4、交易金额
		b.setField(4, msg.get(4));
		// 11、受卡方系统跟踪号
		b.setField(11, msg.get(11));

		b.setField(14, msg.get(14)); // 14、卡有效期

		b.setField(22, msg.get(22)); // 22、服务点输入方式码
		b.setField(25, msg.get(25)); // 25、服务点条件码
		b.setField(38, msg.get(38)); // 38、授权标识应答码
		b.setField(39, "98"); // 39、应答码

		b.setField(41, msg.get(41)); // 41、受卡机终端标识码
		b.setField(42, msg.get(42)); // 42、受卡方标识码

		b.setField(49, msg.get(49)); // 49、交易货币代码

		b.setField(53, msg.get(53)); // 53、安全控制信息

		b.setField(60, msg.get(60).substring(0, 2) + pos.getBatchNo() + "000"
				+ "5" + "0");
		b.setField(61, msg.get(61));

		return makeMsg(b, true);
	}

	// 预授权冲正
	private byte[] makePreAuthReversal(Msg msg) throws PayException {
		// Compared with the revocation reversals this one also copies the card sequence number
		// (23) and chip data (55) and sets neither field 38 nor field 61.
		Body b = new Body(fitems);
		Body old = msg.body;
		// 9、报文类型码
		b.setType("0400");

		b.setField(2, old.get(2)); // 2、主帐号
		// 3、交易处理码
		b.setField(3, old.get(3));
		// 4、交易金额
		b.setField(4, old.get(4));
		// 11、受卡方系统跟踪号
		b.setField(11, old.get(11));

		b.setField(14, old.get(14)); // 14、卡有效期

		b.setField(22, old.get(22)); // 22、服务点输入方式码

		b.setField(23, old.get(23)); // 23、卡序列号

		b.setField(25, old.get(25)); // 25、服务点条件码

		b.setField(39, "98"); // 39、应答码

		b.setField(41, old.get(41));
		b.setField(42, old.get(42));

		b.setField(49, old.get(49)); // 49、交易货币代码

		b.setField(53, old.get(53)); // 53、安全控制信息
		b.setField(55, old.get(55)); // 55、IC卡数据域

		b.setField(60, old.get(60).substring(0, 2) + pos.getBatchNo() + "000"
				+ "5" + "0");

		return makeMsg(b, true);
	}

	// 预授权撤销
	private byte[] makePreAuthRevocation(String pin, PreAuthQrCodeInfoBean param)
			throws PayException {
		// Builds the revocation as type 0100 with processing code 200000, prefix 11 in field 60,
		// the original authorisation number in field 38 and the PIN argument placed directly in
		// field 52; field 61 is built from param as in makePreAuthFinishNotify.
		Body b = new Body(fitems);

		// 9、报文类型码
		b.setType("0100");

		b.setField(2, param.getCardID());
		b.setField(3, "200000"); // 3、交易处理码

		b.setField(4, param.getAuthAmount()); // 4、交易金额
		b.setField(11, pos.getNumber()); // 11、受卡方系统跟踪号

		b.setField(14, param.getCardValidityPeriod());

		b.setField(22, "011"); // 22、服务点输入方式码
		b.setField(25, "06"); // 25、服务点条件码
		b.setField(26, "06"); // 26、服务点 PIN 获取码
		b.setField(38, param.getOrginalAuthNum()); // 38、授权标识应答码
		b.setField(41, pos.getTerminalNo()); // 41、受卡机终端标识码
		b.setField(42, pos.getMerchantNo()); // 42、受卡方标识码

		b.setField(49, "156"); // 49、交易货币代码
		b.setField(52, pin); // 52、个人标识码数据

		b.setField(53, "2600000000000000");

		b.setField(60, "11" + pos.getBatchNo() + "00050");
		b.setField(61, param.getOrginalBatch() + param.getOrginalPosNumer()
				+ param.getOrginalTranscationData());

		return makeMsg(b, true);
	}

	// 预授权撤销冲正
	private byte[] makePreAuthRevocationReversal(byte[] bytes)
			throws PayException {
		// Decodes the stored bytes itself, unlike makePreAuthFinishRevocationReversal which
		// receives a Msg.
		Msg old = decode(bytes);
		Body b = new Body(fitems);

		// 9、报文类型码
		b.setType("0400");

		b.setField(2, old.body.get(2)); // 2、主帐号
		// 3、交易处理码
		b.setField(3, old.body.get(3));
		// 4、交易金额
		b.setField(4, old.body.get(4));
		// 11、受卡方系统跟踪号
		b.setField(11, old.body.get(11));

		b.setField(14, old.body.get(14)); // 14、卡有效期

		b.setField(22, old.body.get(22)); // 22、服务点输入方式码
		b.setField(25, old.body.get(25)); // 25、服务点条件码
		b.setField(38, old.body.get(38)); // 38、授权标识应答码
		b.setField(39, "98"); // 39、应答码

		b.setField(41, old.body.get(41)); // 41、受卡机终端标识码
		b.setField(42, old.body.get(42)); // 42、受卡方标识码

		b.setField(49, old.body.get(49)); // 49、交易货币代码

		b.setField(53, old.body.get(53)); // 53、安全控制信息

		b.setField(60, old.body.get(60).substring(0, 2) + pos.getBatchNo()
				+ "000" + "5" + "0");
		b.setField(61, old.body.get(61));

		return makeMsg(b, true);
	}

	// 签到
	private byte[] makeQianDao(String amount) throws PayException {

		// Builds a type 0800 request without a MAC carrying only trace, terminal and merchant
		// numbers; field 60 ends in 003 and the amount argument goes in field 63. doQianDao reads
		// working keys and new trace and batch numbers from the reply.
		Body b = new Body(fitems);
		b.setType("0800");
		// 11、受卡方系统跟踪号
		b.setField(11, pos.getNumber());
		// 41、受卡机终端标识码
		b.setField(41, pos.getTerminalNo());
		// 42、受卡方标识码
		b.setField(42, pos.getMerchantNo());

		b.setField(60, "00" + pos.getBatchNo() + "003");
		b.setField(63, amount);
		logUpBitmap(5, b);
		return makeMsg(b, false);
	}

	// 签退
	private byte[] makeQianTui(String amount) throws PayException {

		// Type 0820 without a MAC; field 60 ends in 002 after the batch number.
		Body b = new Body(fitems);
		b.setType("0820");
		// 11、受卡方系统跟踪号
		b.setField(11, pos.getNumber());
		// 41、受卡机终端标识码
		b.setField(41, pos.getTerminalNo());
		// 42、受卡方标识码
		b.setField(42, pos.getMerchantNo());

		b.setField(60, "00" + pos.getBatchNo() + "002");
		b.setField(63, amount);

		logUpBitmap(10, b);
		return makeMsg(b, false);
	}

	// 终端密钥下载
	private byte[] makeTMKDownload(String amount, String optls)
			throws PayException {

		// Type 0800 without a MAC, sent with all-zero terminal and merchant numbers sized to the
		// ANS8 and ANS15 widths and a fixed field 60; the amount argument goes in field 20 and
		// optls in field 63. doTMKDownload stores fields 41, 42, 43 and 62 of the reply.
		Body b = new Body(fitems);

		// 9、报文类型码
		b.setType("0800");
		b.setField(20, amount);
		// 25、服务点条件码
		b.setField(25, "01");
		// 41、受卡机终端标识码
		b.setField(41, "00000000");
		// 42、受卡方标识码
		b.setField(42, "000000000000000");
		// 60、自定义域
		b.setField(60, "99000000630");

		b.setField(63, optls);
		logUpBitmap(4, b);
		return makeMsg(b, false);
	}

	// 消费
	private byte[] makeXiaoFei(CardInfo cardInfo, String amount)
			throws PayException {
		// Type 0200 with processing code 000000, the pairing getAll counts into its first totals;
		// prefix 22 in field 60 and a MAC.
		Body b = new Body(fitems);

		b.setType("0200");
		if (cardInfo.id != null) {
			b.setField(2, cardInfo.id);
		}
		b.setField(3, "000000");

		b.setField(4, amount);

		// 11、受卡方系统跟踪号
		b.setField(11, pos.getNumber());
		if (cardInfo.validityPeriod != null) {
			b.setField(14, cardInfo.validityPeriod);
		}
		b.setField(22, cardInfo.getInputType());
		if (cardInfo.cardSerialNumber != null) {
			b.setField(23, cardInfo.cardSerialNumber);
		}
		b.setField(25, "00");
		if (cardInfo.pin != null) {
			b.setField(26, "06");
		}
		if (cardInfo.magneticCardData2 != null) {
			b.setField(35, cardInfo.magneticCardData2);
		}
		if (cardInfo.magneticCardData3 != null) {
			b.setField(36, cardInfo.magneticCardData3);
		}

		b.setField(41, pos.getTerminalNo()); // 41、受卡机终端标识码
		b.setField(42, pos.getMerchantNo()); // 42、受卡方标识码
		b.setField(49, "156"); // 49、交易货币代码
		if (cardInfo.pin != null) {// 52、个人标识码数据
			b.setField(52, cardInfo.pin);
		}

		b.setField(53, "2600000000000000");
		if (cardInfo.icCardData != null) {
			b.setField(55, Util.bytes2string(HEX.hexToBytes(cardInfo.icCardData)));
		}

		b.setField(60, "22" + pos.getBatchNo() + "00050");
		logUpBitmap(7, b);
		return makeMsg(b, true);
	}

	// 扫码支付
	private byte[] makeXiaoFeiByCode(String code, String amount)
			throws PayException {
		// The first two characters of the scanned code choose the processing code: 13 gives
		// 010200, 28 gives 010100, and any other prefix throws before a body is built. The code
		// itself travels in field 46, declared in FORMAT as LLLVAR of up to 32 characters.
		String processCode;

		if (code.startsWith("13")) {
			// 微信
			processCode = "010200";
		} else if (code.startsWith("28")) {
			// 支付宝
			processCode = "010100";
		} else {
			throw new PayException("unknow code:" + code);
		}
		Body b = new Body(fitems);
		// 9、报文类型码
		b.setType("0200");
		// 3、交易处理码
		b.setField(3, processCode);
		// 4、交易金额
		b.setField(4, amount);
		// 11、受卡方系统跟踪号
		b.setField(11, pos.getNumber());
		// 22、服务点输入方式码
		b.setField(22, "020");
		// 25、服务点条件码
		b.setField(25, "00");
		// 41、受卡机终端标识码
		b.setField(41, pos.getTerminalNo());
		// 42、受卡方标识码
		b.setField(42, pos.getMerchantNo());

		b.setField(46, code);
		// 49、交易货币代码
		b.setField(49, "156");

		return makeMsg(b, true);
	}

	// 消费撤销
	private byte[] makeXiaoFeiCheXiao(CardInfo cardInfo, byte[] code)
			throws PayException {
		// Amount, expiry, reference and authorisation numbers (37, 38), terminal, merchant and
		// currency come from the decoded original message, while card number, track data and PIN
		// come from the fresh cardInfo. Field 61 joins the original batch (characters 2 to 8 of
		// its field 60) with its trace: 2200012300050 and 000045 give 000123000045.
		Msg tmp = decode(code);

		Body b = new Body(fitems);
		b.setType("0200");
		if (cardInfo.id != null) {
			b.setField(2, cardInfo.id);
		}
		b.setField(3, "200000");
		b.setField(4, tmp.body.get(4));
		b.setField(11, pos.getNumber());
		b.setField(14, tmp.body.get(14));
		b.setField(22, cardInfo.getInputType());
		if (cardInfo.cardSerialNumber != null) {
			b.setField(23, cardInfo.cardSerialNumber);
		}
		b.setField(25, "00");
		if (cardInfo.pin != null) {
			b.setField(26, "06");
		}
		if (cardInfo.magneticCardData2 != null) {
			b.setField(35, cardInfo.magneticCardData2);
		}
		if (cardInfo.magneticCardData3 != null) {
			b.setField(36, cardInfo.magneticCardData3);
		}
		b.setField(37, tmp.body.get(37));
		b.setField(38, tmp.body.get(38));
		b.setField(41, tmp.body.get(41));
		b.setField(42, tmp.body.get(42));
		b.setField(49, tmp.body.get(49));
		if (cardInfo.pin != null) {
			b.setField(52, cardInfo.pin);
		}
		b.setField(53, "2600000000000000");
		String tmpstr = cardInfo.icCardData;
		b.setField(60, "23" + pos.getBatchNo() + "00050");
		b.setField(61, tmp.body.get(60).substring(2, 8) + tmp.body.get(11));
		logUpBitmap(8, b);
		return makeMsg(b, true);
	}

	private byte[] makeXiaoFeiCheXiaoChongZheng(byte[] code) throws PayException {
		// Rebuilds a 0400 for a stored type-8 request: fields are copied from that request and 39
		// becomes 98, while field 61 is computed from this stored request's own field 60 and 11
		// rather than copied from its field 61.
		Msg msg = decode(code);
		Body b = new Body(fitems);
		b.setType("0400");

		b.setField(2, msg.body.get(2));
		b.setField(3, msg.body.get(3));
		b.setField(4, msg.body.get(4));
		b.setField(11, msg.body.get(11));
		b.setField(14, msg.body.get(14));
		b.setField(22, msg.body.get(22));
		b.setField(23, msg.body.get(23));
		b.setField(25, msg.body.get(25));
		b.setField(38, msg.body.get(38));
		b.setField(39, "98");
		b.setField(41, msg.body.get(41));
		b.setField(42, msg.body.get(42));
		b.setField(49, msg.body.get(49));
		b.setField(53, msg.body.get(53));
		b.setField(60, msg.body.get(60).substring(0, 2) + pos.getBatchNo()
				+ "000" + "5" + "0");
		b.setField(61, msg.body.get(60).substring(2, 8) + msg.body.get(11));

		logChongZhengUpBitmap(7, b);
		return makeMsg(b, true);
	}

	/**
	 * Wraps a message built by makeMsg for the encrypted channel: the first 5 bytes are kept as
	 * TPDU, the header becomes 613180310000, which differs from HEAD only in the high nibble of
	 * its third byte, then merchant and terminal numbers as text, the plain body length, and the
	 * body encrypted with the MAK key. The reply is returned unchanged unless the same header byte
	 * has high nibble 8, in which case its body is decrypted and reframed with TPDU and HEAD so
	 * decode can parse it.
	 */
	private byte[] sendDataByDes(byte[] key) throws PayException {

		// 加密请求包：TPDU + 报文头 + 商户号 + 终端号 + LLLL(数据长度) + 加密的数据

		PayOutputStream ot = new PayOutputStream();

		byte[] tpdu = Arrays.copyOfRange(key, 0, 5);
		byte[] head = Arrays.copyOfRange(key, 5, 11);
		byte[] data = Arrays.copyOfRange(key, 11, key.length);
		byte[] tHead = HEX.hexToBytes("613180310000");

		ot.write(tpdu);
		ot.write(tHead);

		ot.write(Util.string2bytes(pos.getMerchantNo()));
		ot.write(Util.string2bytes(pos.getTerminalNo()));

		// The unpadded length is sent so the receiver can drop the padding; encrypted replies are
		// read the same way below.
		ot.writeBcdInt(data.length, 4);

		// 数据补齐到 8 字节的整数倍后加密
		int len = (data.length + 7) & ~7;

		// len rounds up to a multiple of 8 with (n + 7) & ~7, e.g. 45 becomes 48 and 48 stays 48;
		// Arrays.copyOf fills the extra bytes with zeros.
		byte[] srcData = Arrays.copyOf(data, len);
		byte[] xx = pos.encrypt(srcData, "MAK");

		ot.write(xx);

		key = ot.toByteArray();

		byte[] response = null;
		try {
			// Transport failures are logged and rethrown, so callers that wrote a reversal record
			// before sending leave it on disk.
			response = pos.sendData(key);
			LocalLogger.i("461",
					"请求结果:" + (response != null ? response.length : null));
		} catch (PayException e) {
			LocalLogger.i("461",
					"请求结果:" + e.getLocalizedMessage());
			throw e;
		}

		// Reply header bytes; index 2 here is the byte whose high nibble the request header set to
		// 8.
		data = Arrays.copyOfRange(response, 5, 11);

		// 响应报文头标识为加密时，解密数据并还原为普通报文
		if ((data[2] & 0xF0) == 0x80) {
			// The reply is read with the request's layout: 5 + 6 + 15 + 8 = 34 bytes come before
			// the length when the merchant and terminal numbers have the widths 15 and 8 given in
			// FORMAT, and the ciphertext starts at 38 and runs for the padded length; a reply
			// shorter than that is rejected with a PayException.
			int dataLen = Util.readBcdInt(response, 34, 4);
			len = (dataLen + 7) & ~7;
			if (34 + 4 + len > response.length) {
				throw new PayException("data len err");
			}
			data = Arrays.copyOfRange(response, 38, 38 + len);
			data = pos.decrypt(data, "MAK");
			// Decryption works on the padded block; cutting to dataLen removes the zero padding.
			data = Arrays.copyOf(data, dataLen);

			ot.reset();
			ot.write(HEX.hexToBytes(TPDU));
			ot.write(HEX.hexToBytes(HEAD));
			ot.write(data);

			response = ot.toByteArray();

		}

		return response;
	}

	/**
	 * Single-attempt variant of doAutoChongZheng: null when no record is stored, "++" when the
	 * reversal was accepted, otherwise the failing code without retry or pause.
	 */
	public RespCode autoChongZhengOnce() {

		RespCode rc = null;
		byte[] code = getChongZhengBytes();
		if (code != null && code.length > 0) {
			System.out.println("冲正============================");
			rc = doChongZheng(code);
			System.out.println("冲正==r-->" + rc);
			if (rc == null) {
				rc = new RespCode("++");
			}
		}
		return rc;
	}

	/**
	 * Classifies the reply to a payment query: code 00 sets both isOK and isSuccess and extracts
	 * field 62, AA clears both, any other code leaves isOK false but isSuccess true. Any
	 * exception, including a missing or malformed field 62 on a 00 reply, clears both flags and
	 * stores its message as the response code.
	 */
	public TradingItem checkResult(String amount, String orderNo) {
		TradingItem ti = new TradingItem(7);

		try {
			ti.up = this.makeCheck(amount, orderNo);
			ti.down = this.sendDataByDes(ti.up);
			Msg m = decode(ti.down);
			this.logDownBitmap(m);
			RespCode r = m.getReqCode();
			ti.respCode = r;
			Log.d("dev", "checkResult-->" + ti.respCode.toString());

			if (r.getCode().equals("00")) { // 成功

				Body b = m.body;
				String f62 = b.get(62);
				String tmp1, ChannelOrderNo, tmp2, ChannelPayAccount;
				int len;

				// ChannelOrderNo
				tmp1 = f62.substring(2);
				// Field 62 holds two strings, each preceded by a two-digit decimal length:
				// 05ABCDE03XYZ gives order number ABCDE and pay account XYZ.
				len = Integer.parseInt(f62.substring(0, 2));
				ChannelOrderNo = tmp1.substring(0, len);
				// ChannelPayAccount
				tmp2 = tmp1.substring(len);
				len = Integer.parseInt(tmp2.substring(0, 2));
				ChannelPayAccount = tmp2.substring(2, 2 + len);

				ti.putResult("ChannelOrderNo", ChannelOrderNo);
				ti.putResult("ChannelPayAccount", ChannelPayAccount);
				ti.putResult("ResponseCode", b.get(39));

				// orderNo 成功获取
				ti.respCode.OrderNo = b.get(20);

				ti.isOK = true;
				ti.isSuccess = true;
				Log.d("dev", "checkResult-->成功");
			} else if (r.getCode().equals("AA")) {
				ti.isOK = false;
				ti.isSuccess = false;
			} else {
				ti.isOK = false;
				ti.isSuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ti.isOK = false;
			ti.isSuccess = false;
			ti.respCode = new RespCode(null, e.getLocalizedMessage());
		}
		return ti;
	}

	/**
	 * Parses a framed message: 10 TPDU digits and 12 header digits as BCD text, then the body.
	 * When field 64 is present the terminal MAC is recomputed over bytes 11 to length minus 8 and
	 * compared with the final 8 bytes; macResult becomes 1 on a match and 2 on a mismatch, and
	 * stays 0 when there is no field 64 or the MAC call throws, since that exception is swallowed.
	 */
	@Override
	public Msg decode(byte[] message) throws PayException {
		Body b = new Body(fitems);
		PayInputStream is = new PayInputStream(message);
		String t = is.readBCD_c(10);
		System.out.println(t);
		String h = is.readBCD_c(12);
		b.read(is);
		Msg rmsg = new Msg();
		rmsg.tpdu = t;
		rmsg.head = h;
		rmsg.body = b;

		rmsg.macResult = 0;
		if (rmsg.body.get(64) != null) {// MAC校验
			// 获取需要效验的部分
			byte[] temp = Arrays.copyOfRange(message, 11, message.length - 8);
			byte[] mac = Arrays.copyOfRange(message, message.length - 8,
					message.length);
			try {
				temp = pos.mac(temp);
				rmsg.macResult = Arrays.equals(mac, temp) ? 1 : 2;
			} catch (Exception e) {
			}
		}

		return rmsg;
	}

	/**
	 * Reads only the body after the 11 framing bytes, with no MAC check; getAll uses it on stored
	 * batch entries.
	 */
	public Body decodeBody(byte[] msg) throws PayException {
		Body b = new Body(fitems);
		PayInputStream is = new PayInputStream(msg);
		is.skip(11);
		b.read(is);

		return b;
	}

	/**
	 * Clears unconditionally, unlike the private overload, which keeps the record when the MAC did
	 * not match.
	 */
	public void delChongZhengFile() {
		pos.writeFile(ChongZhengFileName, new byte[0]);
	}

	/**
	 * Replays the stored record with up to two attempts through the private overload; null is
	 * returned only when no record is stored, and "++" when the replay was accepted.
	 */
	public RespCode doAutoChongZheng() {
		RespCode rc = null;
		byte[] code = pos.readFile(ChongZhengFileName);
		if (code != null && code.length > 0) {
			System.out.println("冲正============================");
			rc = doAutoChongZheng(code);
			System.out.println("冲正==r-->" + rc);
		}
		return rc;
	}

	/**
	 * Replays any pending reversal first and records a non-null outcome in undoCode, then sends
	 * the enquiry regardless. Results are copied only when the response flag is A; exceptions are
	 * printed and leave isOK false, with respCode set only if the failure came after decoding.
	 */
	@Override
	public TradingItem doChaXunYuE(CardInfo cardInfo) {

		TradingItem ti = new TradingItem(6);

		RespCode ret = this.doAutoChongZheng();
		if (ret != null) {
			ti.undoCode = ret;
		}

		try {

			ti.up = this.makeChaXunYuE(cardInfo);
			ti.down = this.sendDataByDes(ti.up);
			Msg m = decode(ti.down);
			this.logDownBitmap(m);
			RespCode r = m.getReqCode();
			ti.respCode = r;
			if (r.getFlag() == 'A') {
				Body body = m.body;
				ti.putResult("PrimaryAccountNumber", body.get(2));
				ti.putResult("SystemTraceAuditNumber", body.get(11));
				ti.putResult("LocalTimeOfTransaction", body.get(12));
				ti.putResult("LocalDateOfTransaction", body.get(13));
				ti.putResult("DateOfExpired", body.get(14));
				ti.putResult("CardSequenceNumber", body.get(23));
				ti.putResult("AcquiringInstitutionIdentificationCode", body.get(32));
				ti.putResult("RetrievalReferenceNumber", body.get(37));
				ti.putResult("ResponseCode", body.get(39));
				ti.putResult("CardAcceptorTerminalIdentification", body.get(41));
				ti.putResult("CardAcceptorIdentificationCode",
						body.get(42));
				ti.putResult("CurrencyCodeOfTransaction",
						body.get(49));
				ti.putResult("BalancAmount", body.get(54));

				String f44 = body.get(44);
				// Field 44 splits at character 11: a value of 11 characters followed by 98765
				// gives ISS_NO as those 11 characters trimmed and ACQ_NO 98765; a value of 11
				// characters or fewer sets neither key.
				if (f44 != null && f44.length() > 11) {
					ti.putResult("ISS_NO", f44.substring(0, 11)
							.trim());
					ti.putResult("ACQ_NO", f44.substring(11).trim());
				}

				String f60 = body.get(60);
				// Characters 2 to 8 of field 60 are the batch number written after the
				// two-character prefix; a shorter value sets no BatchNumber.
				if (f60 != null && f60.length() >= 8) {
					ti.putResult("BatchNumber",
							f60.substring(2, 8));
				}
				ti.isOK = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ti;
	}

	/**
	 * Settles only when no reversal is pending: any non-null result of doAutoChongZheng, including
	 * "++" after a successful replay, is stored as undoCode and no settlement is sent. The request
	 * uses the plain transport, and the reply counts as accepted when its flag is A and field 48
	 * from index 30 onward is exactly 1.
	 */
	public TradingItem doPiJieSuan(String amount, byte[][] batch) {
		TradingItem ti = new TradingItem(9);
		RespCode code = doAutoChongZheng();
		if (code != null) {
			ti.undoCode = code;
		} else {
			try {
				ti.up = this.makePiJieSuan(amount, batch);
				ti.down = pos.sendData(ti.up);
				Msg m = decode(ti.down);
				RespCode r = m.getReqCode();
				if (r.getFlag() == 'A') {
					String f48 = m.body.get(48);
					System.out.println(">>>>>>>" + f48);
					// Index 30 is just past the four totals echoed from the request; a field 48
					// shorter than 30 characters, or missing, throws and is caught below, leaving
					// isOK false.
					if ("1".equals(f48.substring(30))) {
						ti.isOK = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ti;
	}

	// 预授权
	public TradingItem doPreAuth(CardInfo cardInfo, String amount) {
		// Replays any pending reversal, stores this request as a type-11 record and sends it
		// encrypted. Whatever the response code, the record is then cleared unless the reply MAC
		// mismatched; if building, sending or decoding throws a PayException the record stays for
		// the next replay. Other exception types are not caught here and reach the caller.
		TradingItem ti = new TradingItem(11);

		RespCode ret = this.doAutoChongZheng();
		if (ret != null) {
			ti.undoCode = ret;
		}

		try {
			ti.up = this.makePreAuth(cardInfo, amount);
			// Written before the send so a request whose reply never arrives can still be reversed
			// later.
			pos.writeFile(ChongZhengFileName,
					UnionPayUtil.toChongZhengData(11, ti.up));

			ti.down = this.sendDataByDes(ti.up);
			Msg m = this.decode(ti.down);
			this.logDownBitmap(m);
			System.out.println("接收数据:" + m);

			RespCode r = m.getReqCode();
			ti.respCode = r;
			if (r.getFlag() == 'A') {
				ti.putResult("PrimaryAccountNumber", m.body.get(2));
				ti.putResult("DateOfExpired", m.body.get(14));

				ti.putResult("LocalDateOfTransaction",
						m.body.get(13));
				ti.putResult(
						"AuthorizationIdentificationResponseCode",
						m.body.get(38));
				ti.putResult("AmounOfTransactions", m.body.get(4));
				ti.putResult("SystemTraceAuditNumber",
						m.body.get(11));
				ti.putResult("RetrievalReferenceNumber", m.body.get(37));
				ti.putResult("LocalTimeOfTransaction",
						m.body.get(12));
				ti.putResult("CardAcceptorIdentificationCode",
						m.body.get(42));
				ti.putResult("CardAcceptorTerminalIdentification",
						m.body.get(41));

				String f44 = m.body.get(44);
				// Same split of field 44 at character 11 as in doChaXunYuE.
				if (f44 != null && f44.length() > 11) {
					ti.putResult("ISS_NO", f44.substring(0, 11)
							.trim());
					ti.putResult("ACQ_NO", f44.substring(11).trim());
				}

				String f60 = m.body.get(60);
				if (f60 != null && f60.length() >= 8) {
					ti.putResult("BatchNumber",
							f60.substring(2, 8));
				}

				System.out.println(TAG + "preAuth success");
				ti.isOK = true;
				this.delChongZhengFile(String.valueOf(m.macResult));
			} else {
				this.delChongZhengFile(String.valueOf(m.macResult));
				System.out.println(TAG + "preAuth fail");
			}
		} catch (PayException e) {
			e.printStackTrace();
			ti.isOK = false;
			ti.respCode = new RespCode(null, e.getLocalizedMessage());
		}
		return ti;
	}

	// 预授权完成通知
	public TradingItem doPreAuthFinishNotify(PreAuthQrCodeInfoBean param) {
		// No reversal is replayed and no record is written for this type-14 notice; success needs
		// response flag A.
		TradingItem ti = new TradingItem(14);

		try {
			ti.up = this.makePreAuthFinishNotify(param);
			ti.down = this.sendDataByDes(ti.up);
			Msg m = this.decode(ti.down);
			this.logDownBitmap(m);
			System.out.println("接收数据:" + m);

			RespCode r = m.getReqCode();
			ti.respCode = r;
			if (r.getFlag() == 'A') {
				System.out.println(TAG + "preAuthFinishNotify success");
				ti.isOK = true;
			} else {
				System.out.println(TAG + "preAuthFinishNotify  fail");
			}
		} catch (PayException e) {
			e.printStackTrace();
			ti.isOK = false;
			ti.respCode = new RespCode(null, e.getLocalizedMessage());
		}
		return ti;
	}

	// 预授权完成(请求)
	public TradingItem doPreAuthFinishRequest(CardInfo cardInfo, Bundle param,
			HuaShiData valueParam) {
		// Same flow as doPreAuth with a type-13 record; the earlier reply in valueParam supplies
		// field 61 of the request.
		TradingItem ti = new TradingItem(13);

		RespCode ret = this.doAutoChongZheng();
		if (ret != null) {
			ti.undoCode = ret;
		}

		try {
			ti.up = this.makePreAuthFinishRequest(cardInfo, param, valueParam);
			pos.writeFile(ChongZhengFileName,
					UnionPayUtil.toChongZhengData(13, ti.up));

			ti.down = this.sendDataByDes(ti.up);
			Msg m = this.decode(ti.down);
			this.logDownBitmap(m);
			System.out.println("接收数据:" + m);

			RespCode r = m.getReqCode();
			ti.respCode = r;
			if (r.getFlag() == 'A') {
				ti.putResult("PrimaryAccountNumber", m.body.get(2));
				ti.putResult("DateOfExpired", m.body.get(14));

				ti.putResult("LocalDateOfTransaction",
						m.body.get(13));
				ti.putResult(
						"AuthorizationIdentificationResponseCode",
						m.body.get(38));
				ti.putResult("AmounOfTransactions", m.body.get(4));
				ti.putResult("SystemTraceAuditNumber",
						m.body.get(11));
				ti.putResult("RetrievalReferenceNumber", m.body.get(37));
				ti.putResult("LocalTimeOfTransaction",
						m.body.get(12));
				ti.putResult("CardAcceptorIdentificationCode",
						m.body.get(42));
				ti.putResult("CardAcceptorTerminalIdentification",
						m.body.get(41));

				String f44 = m.body.get(44);
				if (f44 != null && f44.length() > 11) {
					ti.putResult("ISS_NO", f44.substring(0, 11)
							.trim());
					ti.putResult("ACQ_NO", f44.substring(11).trim());
				}

				String f60 = m.body.get(60);
				if (f60 != null && f60.length() >= 8) {
					ti.putResult("BatchNumber",
							f60.substring(2, 8));
				}

				System.out.println(TAG + "preAuthFinishRequest success");
				ti.isOK = true;
				this.delChongZhengFile(String.valueOf(m.macResult));
			} else {
				this.delChongZhengFile(String.valueOf(m.macResult));
				System.out.println(TAG + "preAuthFinishRequest fail");
			}
		} catch (PayException e) {
			e.printStackTrace();
			ti.isOK = false;
			ti.respCode = new RespCode(null, e.getLocalizedMessage());
		}
		return ti;
	}

	// 预授权完成(请求)冲正
	public RespCode doPreAuthFinishRequestReversal(byte[] code) {
		// Rebuilds the reversal from the stored bytes, sends it encrypted and returns null when
		// the reply code is 00, 25 or 12; any other code is returned with isUndoErr set, and a
		// PayException becomes "FF". Only PayException is caught.
		System.out.println("---------------------开始预授权完成(请求)冲正---------------------");
		RespCode r = null;
		try {
			Msg m = decode(code);
			m = decode(sendDataByDes(this.makePreAuthFinishRequestReversal(code)));

			System.out.println("接收数据:" + m);
			System.out.println("Flag:======>" + m.getReqCode().getFlag());

			String hp = m.getReqCode().getCode();
			// Null is the signal doChongZheng uses to clear the record, so these three codes are
			// the ones that end the retry cycle.
			if ("00".equals(hp) || "25".equals(hp) || "12".equals(hp)) {
				// 冲正成功
				return null;
			} else {
				r = m.getReqCode();
				r.isUndoErr = true;
			}

		} catch (PayException e) {
			e.printStackTrace();
			r = new RespCode("FF");
		}
		return r;
	}

	// 预授权完成撤销
	public TradingItem doPreAuthFinishRevocation(PreAuthQrCodeInfoBean param,
			String pin) {
		// Same flow as doPreAuth with a type-15 record; no reply fields are copied into results.
		TradingItem ti = new TradingItem(15);

		RespCode ret = this.doAutoChongZheng();
		if (ret != null) {
			ti.undoCode = ret;
		}

		try {
			ti.up = this.makePreAuthFinishRevocation(param, pin);
			pos.writeFile(ChongZhengFileName,
					UnionPayUtil.toChongZhengData(15, ti.up));

			ti.down = this.sendDataByDes(ti.up);
			Msg m = this.decode(ti.down);
			System.out.println("接收数据:" + m);

			RespCode r = m.getReqCode();
			ti.respCode = r;
			if (r.getFlag() == 'A') {
				System.out.println(TAG + "preAuthFinishRevocation success");
				ti.isOK = true;
				this.delChongZhengFile(String.valueOf(m.macResult));
			} else {
				this.delChongZhengFile(String.valueOf(m.macResult));
				System.out.println(TAG + "preAuthFinishRevocation fail");
			}
		} catch (PayException e) {
			e.printStackTrace();
			ti.isOK = false;
			ti.respCode = new RespCode(null, e.getLocalizedMessage());
		}
		return ti;
	}

	// 预授权完成撤销冲正
	public RespCode doPreAuthFinishRevocationReversal(byte[] code) {
		// Decodes the record and hands the Msg to the builder; the result follows the same rules
		// as doPreAuthFinishRequestReversal.
		System.out.print("---------------------开始预授权完成撤销冲正---------------------");
		RespCode r = null;
		try {
			Msg m = decode(code);
			m = decode(sendDataByDes(this.makePreAuthFinishRevocationReversal(m)));

			System.out.println("接收数据:" + m);
			System.out.println("Flag:======>" + m.getReqCode().getFlag());

			String hp = m.getReqCode().getCode();
			if ("00".equals(hp) || "25".equals(hp) || "12".equals(hp)) {
				// 冲正成功
				return null;
			} else {
				r = m.getReqCode();
				r.isUndoErr = true;
			}

		} catch (PayException e) {
			e.printStackTrace();
			r = new RespCode("FF");
		}
		return r;
	}

	// 预授权冲正
	public RespCode doPreAuthReversal(byte[] code) {
		// Decodes the stored pre-authorisation, builds its reversal and sends it encrypted; null
		// for 00, 25 or 12, otherwise the code with isUndoErr, or "FF" on PayException.
		System.out.print("---------------------开始预授权冲正---------------------");
		RespCode r = null;
		try {
			Msg m = decode(sendDataByDes(this.makePreAuthReversal(decode(code))));

			System.out.println("接收数据:" + m);
			System.out.println("Flag:======>" + m.getReqCode().getFlag());

			String hp = m.getReqCode().getCode();
			if ("00".equals(hp) || "25".equals(hp) || "12".equals(hp)) {
				// 冲正成功
				return null;
			} else {
				r = m.getReqCode();
				r.isUndoErr = true;
			}

		} catch (PayException e) {
			e.printStackTrace();
			r = new RespCode("FF");
		}
		return r;
	}

	public TradingItem doPreAuthRevocation(String pin, PreAuthQrCodeInfoBean param) {
		// Same flow as doPreAuth with a type-12 record, and only the response code is kept.
		TradingItem ti = new TradingItem(12);

		RespCode ret = this.doAutoChongZheng();
		if (ret != null) {
			ti.undoCode = ret;
		}

		try {
			ti.up = this.makePreAuthRevocation(pin, param);
			pos.writeFile(ChongZhengFileName,
					UnionPayUtil.toChongZhengData(12, ti.up));

			ti.down = this.sendDataByDes(ti.up);
			Msg m = this.decode(ti.down);
			System.out.println("接收数据:" + m);

			RespCode r = m.getReqCode();
			ti.respCode = r;
			if (r.getFlag() == 'A') {
				System.out.println(TAG + "preAuthRevocation success");
				ti.isOK = true;
				this.delChongZhengFile(String.valueOf(m.macResult));
			} else {
				this.delChongZhengFile(String.valueOf(m.macResult));
				System.out.println(TAG + "preAuthRevocation fail");
			}
		} catch (PayException e) {
			e.printStackTrace();
			ti.isOK = false;
			ti.respCode = new RespCode(null, e.getLocalizedMessage());
		}
		return ti;
	}

	// 预授权撤销冲正
	public RespCode doPreAuthRevocationReversal(byte[] code) {
		// Same result rules as the other reversal senders; the builder decodes the stored bytes
		// again itself.
		System.out.println("---------------------开始预授权撤销冲正---------------------");
		RespCode r = null;
		try {
			Msg m = decode(code);
			m = decode(sendDataByDes(this.makePreAuthRevocationReversal(code)));

			System.out.println("接收数据:" + m);
			System.out.println("Flag:======>" + m.getReqCode().getFlag());

			String hp = m.getReqCode().getCode();
			if ("00".equals(hp) || "25".equals(hp) || "12".equals(hp)) {
				// 冲正成功
				return null;
			} else {
				r = m.getReqCode();
				r.isUndoErr = true;
			}

		} catch (PayException e) {
			e.printStackTrace();
			r = new RespCode("FF");
		}
		return r;
	}

	@Override
	public TradingItem doQianDao(String amount) {
		// Uses the plain transport and replays no reversal. On flag A, field 62 is split into
		// equal-sized working keys; only when a key size is found are the keys installed and the
		// trace and batch numbers replaced from fields 11 and 60. Without a recognised size
		// nothing is installed and isOK stays false.
		TradingItem ti = new TradingItem(5);

		try {
			ti.up = this.makeQianDao(amount);
			ti.down = pos.sendData(ti.up);
			Msg m = decode(ti.down);
			this.logDownBitmap(m);
			RespCode r = m.getReqCode();
			ti.respCode = r;
			if (r.getFlag() == 'A') {
				byte[] f62 = m.body.getFieldData(62);
				if (f62 != null && f62.length > 0) {
					int keySize = 0;
					// Size 20 is tried before 16: 60 bytes gives three 20-byte keys, 48 bytes
					// gives three 16-byte keys, 40 bytes gives only PIK and MAK of 20 bytes each,
					// and 50 bytes matches neither. Bytes past the third key are ignored, so 80
					// bytes uses the first 60.
					if (f62.length % 20 == 0) {
						keySize = 20;
					} else if (f62.length % 16 == 0) {
						keySize = 16;
					}
					if (keySize != 0) {
						HashMap<String, byte[]> keys = new HashMap<String, byte[]>();
						if (f62.length >= keySize * 1) {
							keys.put("PIK",
									Arrays.copyOfRange(f62, keySize * 0,
											keySize * 1));
						}
						if (f62.length >= keySize * 2) {
							keys.put("MAK",
									Arrays.copyOfRange(f62, keySize * 1,
											keySize * 2));
						}
						if (f62.length >= keySize * 3) {
							keys.put("ADK",
									Arrays.copyOfRange(f62, keySize * 2,
											keySize * 3));
						}
						pos.setWorkKey(keys);

						// 更新流水号和批次
						String number = m.body.getField(11);
						// The same characters 2 to 8 that request builders fill with the batch
						// after their two-character prefix; a field 60 shorter than 8 characters
						// throws and is caught below.
						String batchNo = m.body.getField(60).substring(2, 8);
						pos.setParam("Number", number);
						pos.setParam("BatchNo", batchNo);

						ti.isOK = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ti.isOK = false;
			ti.respCode = new RespCode(null, e.getLocalizedMessage());
		}
		return ti;
	}

	@Override
	public TradingItem doQianTui(String amount) {
		// Like doPiJieSuan, skips the send whenever the replay returns anything non-null, "++"
		// included.
		TradingItem ti = new TradingItem(5);
		RespCode ret = this.doAutoChongZheng();
		if (ret != null) {
			ti.undoCode = ret;
		} else {

			try {
				ti.up = this.makeQianTui(amount);
				ti.down = pos.sendData(ti.up);
				Msg m = decode(ti.down);
				this.logDownBitmap(m);
				RespCode r = m.getReqCode();
				ti.respCode = r;
				if (r.getFlag() == 'A') {
					ti.isOK = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ti;
	}

	/**
	 * Builds a 0220 refund with a MAC, sends it encrypted and sets isOK only for code 00. Only
	 * PayException is caught, and respCode stays unset when that happens before decoding.
	 */
	public TradingItem doRefund(String orderNo, String amount) {
		TradingItem ti = new TradingItem(7);
		try {
			ti.up = this.makeRefund(orderNo, amount);
			ti.down = this.sendDataByDes(ti.up);
			Msg m = decode(ti.down);
			this.logDownBitmap(m);
			RespCode r = m.getReqCode();
			ti.respCode = r;

			if (r.getCode().equals("00")) {
				ti.isOK = true;

			}
		} catch (PayException e) {
			e.printStackTrace();
		}
		return ti;
	}

	/**
	 * Uses the plain transport. On flag A it stores the terminal and merchant numbers from fields
	 * 41 and 42, the merchant name decoded as GBK after Util.trimEnd0, and field 62 as hex under
	 * MainKey, which is set both by itself and inside the map. Any exception leaves isOK false
	 * with its message as respCode.
	 */
	public TradingItem doTMKDownload(String amount, String optls) {
		TradingItem ti = new TradingItem(4);

		try {
			ti.up = this.makeTMKDownload(amount, optls);
			ti.down = pos.sendData(ti.up);
			Msg m = decode(ti.down);
			this.logDownBitmap(m);
			RespCode r = m.getReqCode();
			ti.respCode = r;
			if (r.getFlag() == 'A') {
				HashMap<String, String> param = new HashMap<String, String>();
				// 41、受卡机终端标识码
				String TerminalNo = m.body.getField(41);

				// 42、受卡方标识码
				String MerchantNo = m.body.getField(42);

				// 43、商户名称：GBK 编码，去掉末尾补的 0 后再转换
				byte[] b43 = Util.trimEnd0(m.body.getFieldData(43));
				String MerchantName = new String(b43, "GBK");
				System.out.println("商户名称:" + MerchantName);

				byte[] f62 = m.body.getFieldData(62);

				pos.setParam("MainKey", HEX.bytesToHex(f62));

				param.put("TerminalNo", TerminalNo);
				param.put("MerchantNo", MerchantNo);
				param.put("MerchantName", MerchantName);
				param.put("MainKey", HEX.bytesToHex(f62));

				pos.setParam(param);

				ti.isOK = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ti.isOK = false;
			ti.respCode = new RespCode(null, e.getLocalizedMessage());
		}
		return ti;
	}

	/**
	 * Reads the reply through getReqCode2 rather than getReqCode and treats only code AA as
	 * success; no reversal record is written or replayed.
	 */
	public TradingItem doXiaoByScanCode(String amount, int channel) {
		TradingItem ti = new TradingItem(7);

		try {
			ti.up = this.makeXiaoFeiByScanCode(amount, channel);
			ti.down = this.sendDataByDes(ti.up);
			Msg m = decode(ti.down);
			this.logDownBitmap(m);

			RespCode r = m.getReqCode2();
			ti.respCode = r;

			if (r.getCode().equals("AA")) {

				ti.isOK = true;

			}

		} catch (Exception e) {
			e.printStackTrace();
			ti.isOK = false;
			ti.respCode = new RespCode(null, e.getLocalizedMessage());
		}
		return ti;
	}

	// 消费
	@Override
	public TradingItem doXiaoFei(CardInfo cardInfo, String amount) {
		// Stores a type-7 reversal record before sending. A reply whose macResult is not 1,
		// including 0 when no MAC came back, is turned into an exception, so the record stays on
		// disk and respCode carries the MAC error text. With a good MAC an approval clears the
		// record directly, and a decline clears it through the MAC-aware overload, which with
		// macResult 1 also clears it.
		TradingItem ti = new TradingItem(7);

		try {
			ti.up = this.makeXiaoFei(cardInfo, amount);
			pos.writeFile(ChongZhengFileName,
					UnionPayUtil.toChongZhengData(7, ti.up));
			ti.down = this.sendDataByDes(ti.up);
			Msg m = decode(ti.down);
			this.logDownBitmap(m);

			// Only an exact MAC match reaches the response code, so a reply without field 64 is
			// treated as a failure here.
			if (m.macResult == 1) {
				RespCode r = m.getReqCode();
				ti.respCode = r;
				if (r.getFlag() == 'A') {

					Body body = m.body;

					ti.putResult("D_MacResult",
							String.valueOf(m.macResult));

					ti.putResult("PrimaryAccountNumber",
							body.get(2));

					ti.putResult("AmounOfTransactions", body.get(4));

					ti.putResult("SystemTraceAuditNumber",
							body.get(11));

					ti.putResult("LocalTimeOfTransaction",
							body.get(12));

					ti.putResult("LocalDateOfTransaction",
							body.get(13));
					ti.putResult("DateOfExpired", body.get(14));

					ti.putResult("CardSequenceNumber", body.get(23));

					ti.putResult("AcquiringInstitutionIdentificationCode", body.get(32));

					ti.putResult("RetrievalReferenceNumber", body.get(37));

					ti.putResult(
							"AuthorizationIdentificationResponseCode",
							body.get(38));
					ti.putResult("ResponseCode", body.get(39));
					ti.putResult("CardAcceptorTerminalIdentification",
							body.get(41));
					ti.putResult("CardAcceptorIdentificationCode",
							body.get(42));
					ti.putResult("AdditionalResponseData",
							body.get(44));
					ti.putResult("CurrencyCodeOfTransaction",
							body.get(49));

					String f44 = body.get(44);
					if (f44 != null && f44.length() > 11) {
						ti.putResult("ISS_NO", f44.substring(0, 11)
								.trim());
						ti.putResult("ACQ_NO",
								f44.substring(11).trim());
					}

					String f60 = body.get(60);
					if (f60 != null && f60.length() >= 8) {
						ti.putResult("BatchNumber",
								f60.substring(2, 8));
					}

					ti.isOK = true;
					// approved: nothing to reverse
					this.delChongZhengFile();
				} else {
					this.delChongZhengFile(String.valueOf(m.macResult));
				}
			} else {
				throw new RuntimeException("MAC校验错误!");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ti.isOK = false;
			ti.respCode = new RespCode(null, e.getLocalizedMessage());
		}
		return ti;
	}

	/**
	 * Replays any pending reversal but still sends. Codes 00 and AA both count as success; field
	 * 20 of the reply becomes the order number, and field 62 is split into two length-prefixed
	 * strings as in checkResult, with an empty or missing field 62 giving empty strings for both
	 * results.
	 */
	public TradingItem doXiaoFeiByCode(String code, String amount) {
		TradingItem ti = new TradingItem(7);

		RespCode ret = this.doAutoChongZheng();
		if (ret != null) {
			ti.undoCode = ret;
		}

		try {
			// 使用对称加密通信方式
			ti.up = this.makeXiaoFeiByCode(code, amount);
			ti.down = this.sendDataByDes(ti.up);
			Msg m = decode(ti.down);
			this.logDownBitmap(m);
			RespCode r = m.getReqCode();
			ti.respCode = r;
			String rrr = ti.respCode.getCode();
			Body tbody = m.body;
			System.out.println("get data:\n" + tbody);
			if (rrr.equals("00") || rrr.equals("AA")) {

				ti.putResult("ResponseCode", tbody.get(39));
				Log.d("dev", tbody.get(20));
				ti.respCode.OrderNo = tbody.get(20);
				String tmp1;
				int len;
				String ChannelOrderNo;
				String ChannelPayAccount;
				String f62 = tbody.get(62);

				if (f62 == null || f62.length() == 0) {
					ti.putResult("ChannelOrderNo", "");
					ti.putResult("ChannelPayAccount", "");
				} else {
					tmp1 = f62.substring(2);

					len = Integer.parseInt(f62.substring(0, 2));

					ChannelOrderNo = tmp1.substring(0, len);

					// ChannelPayAccount
					tmp1 = tmp1.substring(len);
					len = Integer.parseInt(tmp1.substring(0, 2));

					ChannelPayAccount = tmp1.substring(2, 2 + len);

					ti.putResult("ChannelOrderNo", ChannelOrderNo);
					ti.putResult("ChannelPayAccount",
							ChannelPayAccount);
				}

				ti.isOK = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
			ti.isOK = false;
			ti.respCode = new RespCode(null, e.getLocalizedMessage());
		}
		return ti;
	}

	// 消费撤销
	public TradingItem doXiaoFeiCheXiao(CardInfo cardInfo, byte[] code) {
		// Stores a type-8 record and follows the same MAC and record-clearing rules as doXiaoFei;
		// code is the stored original message whose amount, reference and batch are carried into
		// the request.
		TradingItem ti = new TradingItem(8);

		try {
			ti.up = this.makeXiaoFeiCheXiao(cardInfo, code);
			pos.writeFile(ChongZhengFileName,
					UnionPayUtil.toChongZhengData(8, ti.up));

			ti.down = this.sendDataByDes(ti.up);
			Msg m = this.decode(ti.down);
			this.logDownBitmap(m);

			if (m.macResult == 1) {
				RespCode r = m.getReqCode();
				ti.respCode = r;
				if (r.getFlag() == 'A') {

					Body body = m.body;

					System.out.println("\n\n\n\n\n\n b.get(14) -->"
							+ body.get(14));

					ti.putResult("D_MacResult",
							String.valueOf(m.macResult));

					ti.putResult("PrimaryAccountNumber",
							body.get(2));

					ti.putResult("AmounOfTransactions", body.get(4));

					ti.putResult("SystemTraceAuditNumber",
							body.get(11));

					ti.putResult("LocalTimeOfTransaction",
							body.get(12));

					ti.putResult("LocalDateOfTransaction",
							body.get(13));
					ti.putResult("DateOfExpired", body.get(14));

					ti.putResult("CardSequenceNumber", body.get(23));

					ti.putResult("AcquiringInstitutionIdentificationCode", body.get(32));

					ti.putResult("RetrievalReferenceNumber", body.get(37));

					ti.putResult(
							"AuthorizationIdentificationResponseCode",
							body.get(38));
					ti.putResult("ResponseCode", body.get(39));
					ti.putResult("CardAcceptorTerminalIdentification",
							body.get(41));
					ti.putResult("CardAcceptorIdentificationCode",
							body.get(42));
					ti.putResult("AdditionalResponseData",
							body.get(44));
					ti.putResult("CurrencyCodeOfTransaction",
							body.get(49));

					String f44 = body.get(44);
					if (f44 != null && f44.length() > 11) {
						ti.putResult("ISS_NO", f44.substring(0, 11)
								.trim());
						ti.putResult("ACQ_NO",
								f44.substring(11).trim());
					}

					String f60 = body.get(60);
					if (f60 != null && f60.length() >= 8) {
						ti.putResult("BatchNumber",
								f60.substring(2, 8));
					}

					ti.isOK = true;
					// approved: nothing to reverse
					this.delChongZhengFile();
				} else {
					this.delChongZhengFile(String.valueOf(m.macResult));
				}
			} else {
				throw new RuntimeException("MAC校验错误!");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ti.isOK = false;
			ti.respCode = new RespCode(null, e.getLocalizedMessage());
		}
		return ti;
	}

	// 消费撤销冲正
	public RespCode doXiaoFeiCheXiaoChongZheng(byte[] code) {
		// Sends the reversal built from the stored bytes and logs the reply; null for 00, 25 or
		// 12, otherwise the code with isUndoErr set, or "FF" on PayException.
		System.out.println("----------开始消费撤销冲正---------------------");
		RespCode r = null;
		try {
			Msg m = decode(code);

			m = decode(sendDataByDes(this.makeXiaoFeiCheXiaoChongZheng(code)));

			this.logDownBitmap(m);
			System.out.println(m);

			String hp = m.getReqCode().getCode();
			if ("00".equals(hp) || "25".equals(hp) || "12".equals(hp)) {
				// 冲正成功
				return null;
			} else {
				r = m.getReqCode();
				r.isUndoErr = true;
			}

		} catch (PayException e) {
			e.printStackTrace();
			r = new RespCode("FF");
		}
		return r;
	}

	// 消费冲正
	public RespCode doXiaoFeiChongZheng(byte[] code) {
		// Decodes the stored sale request, builds its reversal with makeXiaoFeiChongZheng and
		// applies the same result rules as the other reversal senders.
		System.out.println("----------开始消费冲正---------------------");
		RespCode r = null;
		try {
			Msg m = this.decode(sendDataByDes(this.makeXiaoFeiChongZheng(decode(code))));

			this.logDownBitmap(m);

			System.out.println(m);

			String hp = m.getReqCode().getCode();
			if ("00".equals(hp) || "25".equals(hp) || "12".equals(hp)) {
				// 冲正成功
				return null;
			} else {
				r = m.getReqCode();
				r.isUndoErr = true;
			}

		} catch (PayException e) {
			e.printStackTrace();
			r = new RespCode("FF");
		}
		return r;
	}

	/**
	 * Parses the stored record without sending anything; the result for an empty or missing file
	 * is whatever UnionPayUtil.readChongZheng returns for it.
	 */
	public UnionPayUtil.ChongZheng getChongZhengFileContext() {
		return UnionPayUtil.readChongZheng(getChongZhengBytes());
	}

	public PosConfig getConfig() {
		return pos.getConfig();
	}

	public IPos getPos() {
		return pos;
	}

	/**
	 * Raw bytes of field 62, the block doQianDao splits into working keys.
	 */
	public byte[] getWorkKey(Msg msg) {
		return msg.body.getFieldData(62);
	}

	/**
	 * True only for a non-empty record; clearing writes zero bytes, so emptiness rather than file
	 * existence is the test.
	 */
	public boolean isNeedChongZheng() {
		byte[] code = pos.readFile(ChongZhengFileName);
		if (code != null && code.length > 0) {
			return true;
		}
		return false;
	}

	// 签退
	public byte[] makeQianTui() throws PayException {

		// Same request as makeQianTui(String) without field 63.
		Body b = new Body(fitems);
		b.setType("0820");
		// 11、受卡方系统跟踪号
		b.setField(11, pos.getNumber());
		// 41、受卡机终端标识码
		b.setField(41, pos.getTerminalNo());
		// 42、受卡方标识码
		b.setField(42, pos.getMerchantNo());

		b.setField(60, "00" + pos.getBatchNo() + "002");
		logUpBitmap(10, b);
		return makeMsg(b, false);
	}

	/**
	 * Type 0220 with processing code 210000 and entry mode 020, identified by the merchant order
	 * number in field 20 and sent with a MAC.
	 */
	public byte[] makeRefund(String orderNo, String amount)
			throws PayException {
		Body b = new Body(fitems);
		b.setType("0220");
		b.setField(3, "210000");

		b.setField(4, amount);
		b.setField(11, pos.getNumber());
		b.setField(20, orderNo);
		b.setField(22, "020");

		b.setField(25, "00");
		b.setField(41, pos.getTerminalNo());

		b.setField(42, pos.getMerchantNo());

		b.setField(49, "156");
		return makeMsg(b, true);
	}

	/**
	 * The channel argument alone chooses the processing code; unlike makeXiaoFeiByCode no scanned
	 * code is sent in field 46.
	 */
	public byte[] makeXiaoFeiByScanCode(String amount, int channel)
			throws PayException {

		Body b = new Body(fitems);

		String processCode;
		if (channel == CHANNEL_ZHIFUBAO) {
			processCode = "020100";
		} else if (channel == CHANNEL_WEIXIN) {
			processCode = "020200";
		} else {
			throw new PayException("请选择渠道");
		}

		b.setType("0200");
		// 3、交易处理码
		b.setField(3, processCode);
		// 4、交易金额
		b.setField(4, amount);
		// 11、受卡方系统跟踪号
		b.setField(11, pos.getNumber());
		// 22、服务点输入方式码
		b.setField(22, "020");
		// 25、服务点条件码
		b.setField(25, "00");
		// 41、受卡机终端标识码
		b.setField(41, pos.getTerminalNo());
		// 42、受卡方标识码
		b.setField(42, pos.getMerchantNo());
		// 49、交易货币代码
		b.setField(49, "156");

		return makeMsg(b, true);
	}

	/**
	 * Builds the 0400 for a stored sale request: identifying fields are copied, 39 is set to 98,
	 * field 62 is carried across, and field 60 keeps the stored prefix with the current batch
	 * number.
	 */
	public byte[] makeXiaoFeiChongZheng(Msg oldm) throws PayException {

		Body msg = oldm.body;

		Body b = new Body(fitems);
		b.setType("0400");

		b.setField(2, msg.get(2));
		b.setField(3, msg.get(3));
		b.setField(4, msg.get(4));
		b.setField(11, msg.get(11));
		b.setField(14, msg.get(14));
		b.setField(22, msg.get(22));
		b.setField(23, msg.get(23));
		b.setField(25, msg.get(25));
		b.setField(38, msg.get(38));
		b.setField(39, "98");
		b.setField(41, msg.get(41));
		b.setField(42, msg.get(42));
		b.setField(49, msg.get(49));

		String f55 = msg.get(55);
		if (f55 != null) {
			try {
				byte[] input = Util.string2bytes(f55);
				HashMap<String, String> tmpB = new HashMap<String, String>();
				TLV.anaTag(input, tmpB);

				String out = TLV.pack(tmpB, "9F1E,9F36");
				b.setField(55, Util.bytes2string(HEX.hexToBytes(out)));
			} catch (Exception e) {
			}
		}
		b.setField(55, msg.get(55));

		b.setField(60, msg.get(60).substring(0, 2) + pos.getBatchNo() + "000"
				+ "5" + "0");

		b.setField(62, msg.get(62));
		logChongZhengUpBitmap(7, b);

		return makeMsg(b, true);
	}

	// 测试专用方法
	public TradingItem testTMKDownload(byte[] down) {
		// Runs the reply handling of doTMKDownload on supplied bytes without sending anything. A
		// merchant name that fails to decode is replaced by a fixed fallback name instead of
		// failing the whole call, and other exceptions are only printed.
		TradingItem ti = new TradingItem(4);
		try {
			ti.down = down;
			Msg m = decode(ti.down);
			RespCode r = m.getReqCode();
			ti.respCode = r;
			if (r.getFlag() == 'A') {
				HashMap<String, String> param = new HashMap<String, String>();
				// 41、受卡机终端标识码
				String TerminalNo = m.body.getField(41);

				// 42、受卡方标识码
				String MerchantNo = m.body.getField(42);

				byte[] b43 = m.body.getFieldData(43);
				try {
					b43 = Util.trimEnd0(b43);
					String MerchantName = new String(b43, "GBK");
					System.out.println("商户名称:" + MerchantName);
					param.put("MerchantName", MerchantName);
				} catch (Exception e) {
					e.printStackTrace();
					String MerchantName1 = "Sirius";
					param.put("MerchantName", MerchantName1);
				}

				byte[] f62 = m.body.getFieldData(62);

				pos.setParam("MainKey", HEX.bytesToHex(f62));

				param.put("TerminalNo", TerminalNo);
				param.put("MerchantNo", MerchantNo);
				param.put("MainKey", HEX.bytesToHex(f62));

				pos.setParam(param);

				ti.isOK = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ti;
	}
}
