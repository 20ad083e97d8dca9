package cn.zenvavan.pay.UnionPay;

import cn.zenvavan.pay.PayException;
import com.jalrarix.pay.UnionPay.PosConfig;

import java.util.HashMap;

/*
 终端: 参数, 流水号, 密钥运算, 文件与通讯
 */
public interface IPos {

	/** 下一个受卡方系统跟踪号(流水号), 6位 */
	String getNumber();

	String getTerminalNo();

	String getMerchantNo();

	String getBatchNo();

	PosConfig getConfig();

	byte[] mac(byte[] data) throws PayException;

	byte[] encrypt(byte[] data, String keyName) throws PayException;

	byte[] decrypt(byte[] data, String keyName) throws PayException;

	/** 返回PIN与磁道加密后的卡信息副本 */
	CardInfo encrypt(CardInfo cardInfo);

	byte[] sendData(byte[] data) throws PayException;

	byte[] readFile(String filename);

	void writeFile(String filename, byte[] data);

	void setParam(String key, String value);

	void setParam(HashMap<String, String> map);

	void setWorkKey(HashMap<String, byte[]> keys) throws PayException;
}
