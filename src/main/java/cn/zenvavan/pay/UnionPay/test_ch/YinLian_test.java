/*
 * Builds messages for a UnionPay channel from an ISO 8583 field layout and the shared Config_test.
 * Only makeQianDao and getWorkKey do work in this class.
 */
package cn.zenvavan.pay.UnionPay.test_ch;

import cn.zenvavan.pay.PayException;
import cn.zenvavan.pay.PayOutputStream;
import cn.zenvavan.pay.UnionPay.CardInfo;
import cn.zenvavan.pay.UnionPay.Msg;
import cn.zenvavan.pay.iso8583.Body;
import cn.zenvavan.pay.iso8583.Field;

import java.util.HashMap;

/**
 * 银联加密卡的通信协议
 * 
 */
public class YinLian_test implements IChannel_test {
	/**
	 * Each entry, ending in ';', gives a field number, a name and a format such as LLVAR-N19.
	 */
	private static final String fstruct = "2:主账号,LLVAR-N19;3:交易处理码,N6;4:交易金额,N12;11:受卡方系统跟踪号,N6;12:受卡方所在地时间,N6;13:受卡方所在地日期,N4;14:卡有效期,N4;15:清算日期,N4;22:服务点输入方式码,N3;23:卡序列号,N3;25:服务点条件码,N2;26:服务点PIN获取码,N2;32:受理机构标识码,LLVAR-N11;35:2磁道数据,LLVAR-N37;36:3磁道数据,LLLVAR-N104;37:检索参考号,AN12;38:授权标识应答码,AN6;39:应答码,AN2;41:受卡机终端标识码,ANS8;42:受卡方标识码,ANS15;44:附加响应数据,LLVAR-AN25;48:附加数据－私有,LLLVAR-N322;49:交易货币代码,AN3;52:个人标识码数据,B64;53:安全控制信息,N16;54:余额,LLLVAR-AN20;55:IC卡数据域,LLLVAR-AN255;58:PBOC电子钱包标准的交易信息,LLLVAR-ANS100;60:自定义域,LLLVAR-N17;61:原始信息域,LLLVAR-N29;62:自定义域,LLLVAR-ANS512;63:自定义域,LLLVAR-AN163;64:自定义域,B64;";
	/**
	 * Parsed once for the class and shared by every Body this class builds.
	 */
	private static final Field[] fitems = Field.makeItems(fstruct, false);
	private Config_test conf;

	public YinLian_test(Config_test conf) {
		this.conf = conf;
	}
	public Msg decode(byte[] data) throws PayException {
		return null;
	}
	public Config_test getConfig() {
		return this.conf;
	}
	/**
	 * Sign-in replies carry the work key material in field 62.
	 */
	public byte[] getWorkKey(Msg msg){
		return msg.body.getFieldData(62);
	}
	public byte[] makeChaXunYuE(CardInfo card) throws PayException {
		return null;
	}
	public byte[] makeParamDownload() throws PayException {
		return null;
	}
	/**
	 * Builds a sign-in request: MTI 0800 with the trace number, terminal, merchant, batch-based
	 * field 60 and user ID. Example: batch "000002" gives field 60 "00000002004".
	 */
	public byte[] makeQianDao() throws PayException {
		Body body = new Body(fitems);
		PayOutputStream out = new PayOutputStream();

		
		//第一域签到请求MTI:0800
		//签到不用填PIN
		//序列号。系统跟踪号，每次产生新值
		body.setType("0800");
		// getNumber advances the shared counter, so each request gets a new trace number.
		body.setField(11, conf.getNumber());
		body.setField(41, conf.getTerminalNo());
		body.setField(42, conf.getMerchantNo());
		
		//签到基于批次号
		body.setField(60, "00"+ conf.getBatchNo() + "004");
		body.setField(63, conf.getUserID());
		
		
		// The TPDU comes first, then the fixed header, then the packed body; the bytes go out in
		// this order.
		out.writeBCD_c(conf.getTPDU());
		out.writeBCD_c("60310000310730");
		body.toByteArray(out);
		
		byte[] data = out.toByteArray();
		
		return data;
	}
	public byte[] makeQianTui() throws PayException {
		return null;
	}
	public byte[] makeXiaoFei(CardInfo card,String billingNumber, HashMap<Integer,String> map) throws PayException {
		return null;
	}
	public byte[] makeXiaoFeiCheXiao(HashMap<Integer,String> map) throws PayException {
		return null;
	}

	public byte[] makeXiaoFeiChongZheng(HashMap<Integer,String> map) throws PayException {
		return null;
	}
	public Body printData(byte[] data) throws PayException {

		return null;
	}

}
