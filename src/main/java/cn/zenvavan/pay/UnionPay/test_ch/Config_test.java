/*
 * Parses a key = value configuration text and exposes its values through getters. It also keeps a
 * static trace number, which is loaded from ./data/conf.bin when an instance is built and written
 * back by incNumber. setWorkKey takes the key material from a sign-in reply, decrypts it under
 * MainKey and keeps the PIN, MAC and track keys, which makePin, mac, macTongLian and
 * doMagneticCard then use. Logs show only key lengths, never key bytes.
 */
package cn.zenvavan.pay.UnionPay.test_ch;

import cn.zenvavan.pay.Util;
import cn.zenvavan.util.data.DES;
import com.jalrarix.poscore.util.Files;
import cn.zenvavan.util.data.HEX;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.HashMap;

public class Config_test {
	public static String Name_TPDU = "TPDU";
	public static String Name_TerminalNo = "TerminalNo";
	public static String Name_MerchantNo = "MerchantNo";

	public static String Name_BatchNo = "BatchNo";
	public static String Name_UserID = "UserID";
	public static String Name_Server = "Server";
	public static String Name_Number = "Number";
	public static String Name_MainKey = "MainKey";

	private HashMap<String, String> map = new HashMap<String, String>();

	private byte[] magCardKey;
	private byte[] pinKey;
	private byte[] macKey;
	/**
	 * Static, so every instance shares one counter; read() overwrites its starting value whenever
	 * a new instance is constructed.
	 */
	private static int number = 20;

	public Config_test(String conf) {
		conf = conf.replace("\r\n", "\n").replace('\r', '\n');
		for (String s : conf.split("\n")) {
			int idx = s.indexOf('=');
			// A line is kept only if it has '=' after its first character; key and value are
			// trimmed, and a repeated key keeps its last value.
			if (idx > 0) {
				String key = s.substring(0, idx).trim();
				String value = s.substring(idx + 1).trim();
				map.put(key, value);
			}
		}
		read();
	}

	private byte[] getKey(byte[] data) throws Exception {
		// If a 16-byte key has all zero bytes in positions 8 to 15, only its first 8 bytes are
		// used. Otherwise all 16 are decrypted under the hex-decoded MainKey.
		if (data.length == 16) {
			int i = 8;
			while (i < 16 && data[i] == 0)
				i++;
			if (i >= 16)
				data = Arrays.copyOf(data, 8);
		}
		return DES.autoDecrypt(HEX.hexToBytes(getMainKey()), data);
	}

	/**
	 * 日志中只显示密钥长度，不显示密钥内容
	 */
	private static String masked(byte[] key) {
		return key == null ? "null" : "<" + key.length + " bytes>";
	}

	public byte[] doMagneticCard(byte[] data) throws Exception {
		System.out.println("磁道KEY:" + masked(magCardKey));
		System.out.println("磁道原始Data:" + masked(data));
		byte[] d = magCardKey;
		data = DES.autoEncrypt(d, data);
		System.out.println("磁道加密后数据 :" + HEX.bytesToHex(data));
		return data;
	}

	public String getBatchNo() {
		return getConfig(Name_BatchNo);
	}

	public String getConfig(String key) {
		return map.get(key);
	}

	public String getMainKey() {
		return getConfig(Name_MainKey);
	}

	public String getMerchantNo() {
		return getConfig(Name_MerchantNo);
	}

	/**
	 * Returns the current value formatted by Util.to with width 6 and advances the shared counter;
	 * this change is not written to the file.
	 */
	public String getNumber() {
		return Util.to(number++, 6);
	}

	public String getServer() {
		return getConfig(Name_Server);
	}

	public String getTPDU() {
		return getConfig(Name_TPDU);
	}
	public String getTerminalNo() {
		return getConfig(Name_TerminalNo);
	}

	public String getUserID() {
		return getConfig(Name_UserID);
	}

	/**
	 * Advances the counter, wraps it to 0 once it passes 1000000, and writes it to
	 * ./data/conf.bin.
	 */
	public void incNumber() {
		number++;
		if (number > 1000000)
			number = 0;
		System.out.println("Number===========" + number);
		write();
	}

	public byte[] mac(byte[] data) throws Exception {
		System.out.println("MAK:" + masked(macKey));
		System.out.println("PRE:" + HEX.bytesToHex(data));
		data = Util.yinlianMac(data, macKey);
		System.out.println("R  :" + HEX.bytesToHex(data));
		return data;
	}
	/**
	 * 通联的MAC
	 */
	public byte[] macTongLian(byte[] data) throws Exception {
		System.out.println("MAK:" + masked(macKey));
		System.out.println("PRE:" + HEX.bytesToHex(data));
		data = Util.tongLianMac(data, macKey);
		System.out.println("R  :" + HEX.bytesToHex(data));
		return data;
	}

	public byte[] makePin(String pwd, String pan) throws Exception {
		byte[] data = Util.pin2pan(pwd, pan);
		byte[] d = pinKey;
		data = DES.autoEncrypt(d, data);
		return data;
	}

	/**
	 * Reads the first four bytes of ./data/conf.bin as a big-endian int; if the file is missing or
	 * short, the error is printed and the counter is left unchanged.
	 */
	void read() {
		try {
			byte[] data = Files.readFile("./data/conf.bin");
			ByteArrayInputStream bi = new ByteArrayInputStream(data);
			DataInputStream in = new DataInputStream(bi);
			number = in.readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setWorkKey(byte[] data) throws Exception {

		System.out.println("setWorkKey>>PRE KEYS:" + HEX.bytesToHex(data));
		// A 48-byte block holds three 16-byte keys back to back: PIN, MAC, then track key.
		if (data.length == 48) {
			// "PIK||MAK||MGK"
			pinKey = getKey(Arrays.copyOfRange(data, 0, 16));
			System.out.println("PIK:" + masked(pinKey));
			macKey = getKey(Arrays.copyOfRange(data, 16, 32));
			System.out.println("MAK:" + masked(macKey));

			magCardKey = getKey(Arrays.copyOfRange(data, 32, 48));
			System.out.println("ADK:" + masked(magCardKey));
		} else {
			// 每个密钥占 20 字节，前 16 字节为密钥
			if (data.length >= 20) {
				pinKey = getKey(Arrays.copyOfRange(data, 0, 16));
				System.out.println("PIK:" + masked(pinKey));
			}
			if (data.length >= 40) {
				macKey = getKey(Arrays.copyOfRange(data, 20, 36));
				System.out.println("MAK:" + masked(macKey));
			}
			if (data.length >= 60) {
				magCardKey = getKey(Arrays.copyOfRange(data, 40, 56));
				System.out.println("ADK:" + masked(magCardKey));
			}
		}
	}

	/**
	 * Stores only the counter, as one big-endian int; a write failure is printed and ignored.
	 */
	void write() {
		try {

			ByteArrayOutputStream bi = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bi);
			out.writeInt(number);
			Files.writeFile("./data/conf.bin", bi.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
