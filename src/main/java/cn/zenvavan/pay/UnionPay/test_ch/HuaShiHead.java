/*
 * Reads and writes a HuaShi message header: read keeps the raw BCD header text, which toString
 * returns, and toByteArray writes a fixed BCD prefix, then the merchant and terminal numbers, then
 * a zero int.
 */
package cn.zenvavan.pay.UnionPay.test_ch;

import cn.zenvavan.pay.PayException;
import cn.zenvavan.pay.PayInputStream;
import cn.zenvavan.pay.PayOutputStream;

public class HuaShiHead {
	@Override
	public String toString() {
		return head;
	}

	public String appClass = "60";
	public String ver = "31";

	public String devState = "0";
	public String request = "0";
	private String head;

	public HuaShiHead() {
	}

	public void read(PayInputStream in) throws PayException {
		// Returns null from toString until read has been called.
		head = in.readBCD_c(6 * 11);
	}

	public void toByteArray(Config_test config, PayOutputStream out)
			throws PayException {
		out.writeBCD_c("601000000000");
		out.writeASCII(config.getMerchantNo());
		out.writeASCII(config.getTerminalNo());
		out.writeBeInt(0);
	}
}
