/*
 * Holds a fixed TongLian channel configuration as key = value lines, the same layout Config_test's
 * constructor parses.
 */
package cn.zenvavan.pay.UnionPay.channel;

/**
 * 银联加密卡的固定配置 
 *
 */
public class ChannelUtil {
	public static final String TongLianConf="Channel=TongLian\n"
			+"TerminalNo = K2000300264\n"
			+"MerchantNo = 000000000000000\n"
			
			+"BatchNo = 000000\n"
			+"UserID = 000\n"
			+"Server = 203.0.113.10:9901\n"
			+"MainKey = 00000000000000000000000000000000\n";

}
