package cn.zenvavan.pay.UnionPay;

import cn.zenvavan.pay.iso8583.Body;

public class Msg {
	public String tpdu;
	public String head;
	public Body body;

	// 0=noMAC:1:success:2:fail
	public int macResult;

	/** 39域应答码 */
	public RespCode getReqCode() {
		return new RespCode(body.get(39));
	}

	/** 扫码交易的应答: 39域应答码, 说明取63域(交易结果说明) */
	public RespCode getReqCode2() {
		String info = body.get(63);
		return info == null ? getReqCode() : new RespCode(body.get(39), info.trim());
	}

	@Override
	public String toString() {
		String mac = "MAC:NONE\n";
		if(macResult == 1) mac = "MAC:OK\n";
		else if(macResult == 2) mac = "MAC:ERR\n";
		return "TPDU:" + tpdu + "\nHEAD:" + head + "\n" + mac + body;
	}
}
