/*
 * Drives test exchanges through the static IChannel_test that huashi_main or tonglian_main
 * installs. Each do method builds a request with the channel, prints it, sends it with Util.doNet
 * to the configured server, decodes the reply and prints it. Any failure is printed and rethrown
 * as a PayException that keeps the cause. doLogin must run first, because it stores the work keys
 * in Config_test that later PIN and MAC steps read.
 */
package cn.zenvavan.pay.UnionPay.test_ch;

import cn.zenvavan.pay.PayException;
import cn.zenvavan.pay.UnionPay.CardInfo;
import cn.zenvavan.pay.UnionPay.Msg;
import cn.zenvavan.pay.Util;
import cn.zenvavan.util.data.HEX;

import java.util.HashMap;

public class Client {
	private final static String HuaShiConf="Channel=HuaShi\n"
			+"TPDU=6000030000\n"
			+"TerminalNo = 77777770\n"
			+"MerchantNo = 555555555555555\n"
			+"BatchNo = 000002\n"
			+"UserID = 010\n"
			+"Server = 203.0.113.20:10004\n"
			+"MainKey = 00000000000000000000000000000000\n";
	private final static String TongLianConf="Channel=TongLian\n"
			+"TPDU=6000030000\n"
			+"TerminalNo = K2000300264\n"
			+"MerchantNo = 000000000000000\n"
			+"BatchNo = 000000\n"
			+"UserID = 000\n"
			+"Server = 203.0.113.10:9901\n"
			+"MainKey = 00000000000000000000000000000000\n";
	
	/**
	 * Null until one of the main methods assigns it, so calling any do method before that throws
	 * NullPointerException.
	 */
	static IChannel_test channel;
	/**
	 * Shared between doXiaoFei, which fills it, and a later reversal, which builds its request
	 * from it.
	 */
	private static HashMap<Integer,String> map=new HashMap<Integer,String>();
	public static void doChaXunYuE(CardInfo info) throws PayException {
		
		byte[] data=channel.makeChaXunYuE(info);
		channel.printData(data);
		
		try {
			data=Util.doNet(channel.getConfig().getServer(), data);
			Msg msg= channel.decode(data);
			System.out.println(msg);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PayException(e.getMessage(), e);
		}
	}
	
	/**
	 * The cast lies outside the try, so a channel that is not HuaShi_test raises
	 * ClassCastException directly rather than a PayException.
	 */
	public static void doDownloadMainKey(String pwd) throws PayException {
		
		byte[] data=((HuaShi_test)channel).makeTMKDownload(pwd,null);
		channel.printData(data);		
		try {
			data=Util.doNet(channel.getConfig().getServer(), data);
			Msg msg= channel.decode(data);
			System.out.println(msg);
			// Field 43 carries the merchant name: trailing zero bytes are trimmed, then the rest
			// is decoded as GBK.
			byte[] sname=msg.body.getFieldData(43);
			sname=Util.trimEnd0(sname);
			String name=new String(sname, "GBK");
			System.out.println("商户名称:"+name);
			System.out.println(msg.body.getFieldData(62).length);
			System.out.println(HEX.bytesToHex( msg.body.getFieldData(62)));
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new PayException(e.getMessage(), e);
		}
	}
	
	public static void doLogin() throws PayException {
		byte[] data=channel.makeQianDao();
		channel.printData(data);
		try {
			data=Util.doNet(channel.getConfig().getServer(), data);
			channel.printData(data);
			Msg msg= channel.decode(data);
			// The work key from the sign-in reply goes into the shared Config_test, which is where
			// makePin and mac later find their keys.
			byte[] workKey=channel.getWorkKey(msg);
			channel.getConfig().setWorkKey(workKey);
			channel.decode(data);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PayException(e.getMessage(), e);
		}
	}
	public static void doLogout() throws PayException {
		byte[] data=channel.makeQianTui();
		channel.printData(data);
		try {
			data=Util.doNet(channel.getConfig().getServer(), data);
			channel.printData(data);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PayException(e.getMessage(), e);
		}
	}
	
	public static void doParamDownload() throws PayException {
		byte[] data=channel.makeParamDownload();
		channel.printData(data);
		try {
			data=Util.doNet(channel.getConfig().getServer(), data);
			channel.printData(data);
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new PayException(e.getMessage(), e);
		}
	}
	
	public static void doXiaoFei(CardInfo info, String billingNumber) throws PayException {
		byte[] data=channel.makeXiaoFei(info,billingNumber,map);
		// Request fields are copied into map first and response fields second, so when both carry
		// a field number the response value is the one kept.
		channel.printData(data).getFields(map);
		try {
			data=Util.doNet(channel.getConfig().getServer(), data);
			Msg msg= channel.decode(data);
			
			msg.body.getFields(map);
			System.out.println(msg);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PayException(e.getMessage(), e);
		}
	}
	
	public static void doXiaoFeiChongZheng(HashMap map) throws PayException {
		byte[] data=channel.makeXiaoFeiChongZheng(map);
		channel.printData(data).getFields(map);
		try {
			data=Util.doNet(channel.getConfig().getServer(), data);
			Msg msg= channel.decode(data);
			System.out.println(msg);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PayException(e.getMessage(), e);
		}
	}
	
	public static void huashi_main(String[] args) throws Exception {
		
		Config_test config_test=new Config_test(HuaShiConf);
		channel=new HuaShi_test(config_test);
		doLogin();
		config_test.incNumber();
		CardInfo info=new CardInfo();
		info.pin="123456";
		// The PIN block can only be made after doLogin, since makePin encrypts with the PIN key
		// that sign-in sets.
		info.pin=cn.zenvavan.util.data.HEX.bytesToHex(channel.getConfig().makePin(info.pin, "6200000000000001=17031010000001800000"));
		info.magneticCardData2="6200000000000001=17031010000001800000";
		// Track 2 data is sent with its separator '=' replaced by 'D'.
		info.magneticCardData2=info.magneticCardData2.replace('=', 'D');
		
		doChaXunYuE(info);
		config_test.incNumber();
	}
	
	public static void tonglian_main(String[] args) throws Exception {
		
		Config_test config_test=new Config_test(TongLianConf);
		channel=new TongLian_test(config_test);
		
		doLogin();
		config_test.incNumber();
		// Waits four seconds between sign-in and the parameter download.
		Thread.sleep(4000);
		
		doParamDownload();
		config_test.incNumber();
	}

	public static void main(String[] args) throws Exception {
		// Only the TongLian flow runs; huashi_main must be called by hand.
		tonglian_main(args);
	}
}
