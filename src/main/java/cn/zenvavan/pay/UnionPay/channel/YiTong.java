package cn.zenvavan.pay.UnionPay.channel;

import android.annotation.TargetApi;
import android.nfc.tech.IsoDep;

import cn.zenvavan.nfc.cpu.YiTongManagerCard;
import cn.zenvavan.pay.PayException;
import cn.zenvavan.pay.PayInputStream;
import cn.zenvavan.pay.PayOutputStream;
import cn.zenvavan.pay.UnionPay.CardInfo;
import cn.zenvavan.pay.UnionPay.IChannel;
import cn.zenvavan.pay.UnionPay.IPos;
import cn.zenvavan.pay.UnionPay.Msg;
import cn.zenvavan.pay.UnionPay.RespCode;
import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.Util;
import cn.zenvavan.pay.iso8583.Body;
import cn.zenvavan.pay.iso8583.Field;
import cn.zenvavan.util.data.HEX;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 易通收单通道: ISO 8583 明文报文(MAC 由终端按易通算法计算), 主密钥由管理卡(NFC)解密得到
 */
@TargetApi(9)
public class YiTong implements IChannel {
	public static final boolean IsCompressed = true;

	private static final String TMKFileName = "yitong_tmk.bin";
	private static final String TPDU = "6000050000";
	private static final String HEAD = "603100310000";
	private static final String FORMAT = "2:主账号,LLVAR-N19;3:交易处理码,N6;4:交易金额,N12;"
			+ "11:受卡方系统跟踪号,N6;12:受卡方所在地时间,N6;13:受卡方所在地日期,N4;"
			+ "14:卡有效期,N4;15:清算日期,N4;22:服务点输入方式码,N3;"
			+ "23:卡序列号,N4;25:服务点条件码,N2;26:服务点PIN获取码,N2;32:受理机构标识码,LLVAR-N11;"
			+ "35:2磁道数据,LLVAR-N999;36:3磁道数据,LLLVAR-N104;37:检索参考号,AN12;"
			+ "38:授权标识应答码,AN6;39:应答码,AN2;41:受卡机终端标识码,ANS8;42:受卡方标识码,ANS15;"
			+ "44:附加响应数据,LLVAR-AN40;49:交易货币代码,AN3;"
			+ "52:个人标识码数据,B64;53:安全控制信息,N16;54:余额,LLLVAR-AN40;55:IC卡数据域,LLLVAR-AN255;"
			+ "60:自定义域,LLLVAR-N9999;61:原始信息域,LLLVAR-N29;62:终端信息,LLLVAR-ANS512;"
			+ "63:自定义域,LLLVAR-ANS163;64:MAC,B64;";
	private static final Field[] fitems = Field.makeItems(FORMAT, IsCompressed);
	private IPos pos;

	public YiTong(IPos pos) {
		if (pos == null) {
			throw new RuntimeException("参数错误,pos不能为空.");
		}
		this.pos = pos;
	}

	public Msg decode(byte[] message) throws PayException {
		Body b = new Body(fitems);
		PayInputStream is = new PayInputStream(message);
		Msg rmsg = new Msg();
		rmsg.tpdu = is.readBCD_c(10);
		rmsg.head = is.readBCD_c(12);
		b.read(is);
		rmsg.body = b;
		rmsg.macResult = 0;
		if (b.get(64) != null) {// MAC校验
			byte[] temp = Arrays.copyOfRange(message, 11, message.length - 8);
			byte[] mac = Arrays.copyOfRange(message, message.length - 8, message.length);
			try {
				rmsg.macResult = Arrays.equals(mac, pos.mac(temp)) ? 1 : 2;
			} catch (Exception e) {
				rmsg.macResult = 2;
			}
		}
		return rmsg;
	}

	private byte[] makeMsg(Body b, boolean needMac) throws PayException {
		PayOutputStream os = new PayOutputStream();
		if (needMac) {
			b.setField(64, "0000000000000000");
		}
		os.writeBCD_c(TPDU);
		os.writeBCD_c(HEAD);
		int bodyStartPos = os.size();
		b.toByteArray(os);
		if (needMac) {
			byte[] temp = os.toByteArray(bodyStartPos, os.size() - bodyStartPos - 8);
			os.set(os.size() - 8, pos.mac(temp));
		}
		return os.toByteArray();
	}

	/** 卡交易报文的公共部分 */
	private Body makeCardBody(CardInfo cardInfo, String processCode) {
		Body b = new Body(fitems);
		b.setType("0200");
		if (cardInfo.id != null) {
			b.setField(2, cardInfo.id);
		}
		b.setField(3, processCode);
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
			b.setField(52, cardInfo.pin);
		}
		if (cardInfo.magneticCardData2 != null) {
			b.setField(35, cardInfo.magneticCardData2);
		}
		if (cardInfo.magneticCardData3 != null) {
			b.setField(36, cardInfo.magneticCardData3);
		}
		b.setField(41, pos.getTerminalNo());
		b.setField(42, pos.getMerchantNo());
		b.setField(49, "156");
		b.setField(53, "2600000000000000");
		if (cardInfo.icCardData != null) {
			b.setField(55, Util.bytes2string(HEX.hexToBytes(cardInfo.icCardData)));
		}
		return b;
	}

	/** 管理报文(签到、签退、主密钥下载) */
	private Body makeManageBody(String type, String code60, String f63) {
		Body b = new Body(fitems);
		b.setType(type);
		b.setField(11, pos.getNumber());
		b.setField(41, pos.getTerminalNo());
		b.setField(42, pos.getMerchantNo());
		b.setField(60, code60);
		b.setField(63, f63);
		return b;
	}

	/** 发出报文, 解码应答并记下应答码 */
	private Msg send(TradingItem ti, Body up, boolean needMac) throws PayException {
		ti.up = makeMsg(up, needMac);
		ti.down = pos.sendData(ti.up);
		Msg m = decode(ti.down);
		ti.respCode = m.getReqCode();
		return m;
	}

	/** 交易出错: 应答码记下异常信息 */
	private static TradingItem failed(TradingItem ti, Exception e) {
		e.printStackTrace();
		ti.isOK = false;
		ti.respCode = new RespCode(null, e.getLocalizedMessage());
		return ti;
	}

	/** 发出卡交易, 校验应答 MAC, 取应答数据 */
	private TradingItem doCardTrade(TradingItem ti, Body up) {
		try {
			Msg m = send(ti, up, true);
			if (m.macResult != 1) {
				throw new RuntimeException("MAC校验错误!");
			}
			if (ti.respCode.getFlag() == 'A') {
				Body body = m.body;
				ti.putResult("PrimaryAccountNumber", body.get(2));
				ti.putResult("AmounOfTransactions", body.get(4));
				ti.putResult("SystemTraceAuditNumber", body.get(11));
				ti.putResult("LocalTimeOfTransaction", body.get(12));
				ti.putResult("LocalDateOfTransaction", body.get(13));
				ti.putResult("RetrievalReferenceNumber", body.get(37));
				ti.putResult("AuthorizationIdentificationResponseCode", body.get(38));
				ti.putResult("ResponseCode", body.get(39));
				ti.putResult("CardAcceptorTerminalIdentification", body.get(41));
				ti.putResult("CardAcceptorIdentificationCode", body.get(42));
				ti.putResult("BalancAmount", body.get(54));
				String f60 = body.get(60);
				if (f60 != null && f60.length() >= 8) {
					ti.putResult("BatchNumber", f60.substring(2, 8));
				}
				ti.isOK = true;
			}
		} catch (Exception e) {
			return failed(ti, e);
		}
		return ti;
	}

	/** 签到: 62域为主密钥加密的 PIK, MAK, ADK */
	public TradingItem doQianDao(String amount) {
		TradingItem ti = new TradingItem(5);
		try {
			Msg m = send(ti, makeManageBody("0800", "00" + pos.getBatchNo() + "003", amount), false);
			byte[] f62 = m.body.getFieldData(62);
			if (ti.respCode.getFlag() == 'A' && f62 != null && f62.length > 0) {
				int keySize = f62.length % 20 == 0 ? 20 : 16;
				HashMap<String, byte[]> keys = new HashMap<String, byte[]>();
				String[] names = {"PIK", "MAK", "ADK"};
				for (int i = 0; i < names.length && f62.length >= keySize * (i + 1); i++) {
					keys.put(names[i], Arrays.copyOfRange(f62, keySize * i, keySize * (i + 1)));
				}
				pos.setWorkKey(keys);
				pos.setParam("Number", m.body.getField(11));
				pos.setParam("BatchNo", m.body.getField(60).substring(2, 8));
				ti.isOK = true;
			}
		} catch (Exception e) {
			return failed(ti, e);
		}
		return ti;
	}

	/** 签退 */
	public TradingItem doQianTui(String amount) {
		TradingItem ti = new TradingItem(10);
		try {
			send(ti, makeManageBody("0820", "00" + pos.getBatchNo() + "002", amount), false);
			ti.isOK = ti.respCode.getFlag() == 'A';
		} catch (Exception e) {
			return failed(ti, e);
		}
		return ti;
	}

	/** 余额查询 */
	public TradingItem doChaXunYuE(CardInfo cardInfo) {
		Body b = makeCardBody(cardInfo, "310000");
		b.setField(60, "01" + pos.getBatchNo() + "000");
		return doCardTrade(new TradingItem(6), b);
	}

	/** 消费 */
	public TradingItem doXiaoFei(CardInfo cardInfo, String amount) {
		Body b = makeCardBody(cardInfo, "000000");
		b.setField(4, amount);
		b.setField(60, "22" + pos.getBatchNo() + "000");
		return doCardTrade(new TradingItem(7), b);
	}

	/** 消费撤销: code 为原消费的应答报文 */
	public TradingItem doXiaoFeiCheXiao(CardInfo cardInfo, byte[] code) {
		TradingItem ti = new TradingItem(8);
		try {
			Body old = decode(code).body;
			Body b = makeCardBody(cardInfo, "200000");
			b.setField(4, old.get(4));
			b.setField(37, old.get(37));
			b.setField(38, old.get(38));
			b.setField(60, "23" + pos.getBatchNo() + "000");
			b.setField(61, old.get(60).substring(2, 8) + old.get(11));
			return doCardTrade(ti, b);
		} catch (Exception e) {
			return failed(ti, e);
		}
	}

	/** 主密钥下载(按管理卡号): 62域为管理卡加密的主密钥密文与校验值, 保存待管理卡解密 */
	public TradingItem downloadTMK(String cardId, String password, String amount) {
		TradingItem ti = new TradingItem(4);
		try {
			Msg m = send(ti, makeManageBody("0800", "99" + pos.getBatchNo() + "350", cardId + password), false);
			byte[] f62 = m.body.getFieldData(62);
			if (ti.respCode.getFlag() == 'A' && f62 != null && f62.length >= 16) {
				pos.writeFile(TMKFileName, f62);
				ti.isOK = true;
			}
		} catch (Exception e) {
			return failed(ti, e);
		}
		return ti;
	}

	/** 用管理卡解密下载的主密钥并设置到终端 */
	public TradingItem setupTMK(IsoDep iso, String cardId) {
		TradingItem ti = new TradingItem(4);
		try {
			byte[] tmk = pos.readFile(TMKFileName);
			if (tmk == null || tmk.length == 0) {
				throw new PayException("未下载主密钥");
			}
			String mainKey = YiTongManagerCard.decodeTMK(iso, cardId, HEX.bytesToHex(tmk));
			pos.setParam("MainKey", mainKey);
			pos.writeFile(TMKFileName, null);
			ti.respCode = new RespCode("00");
			ti.isOK = true;
		} catch (Exception e) {
			return failed(ti, e);
		}
		return ti;
	}

	/** 主密钥下载并用管理卡设置 */
	public TradingItem doTMKDownload(IsoDep iso, String cardId, String password, String amount) {
		TradingItem ti = downloadTMK(cardId, password, amount);
		return ti.isOK ? setupTMK(iso, cardId) : ti;
	}
}
