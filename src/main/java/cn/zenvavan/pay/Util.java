/*
 * Static helpers for a payment client: they check and pad amounts, pack digits into BCD nibbles,
 * build PIN blocks, compute 8-byte MACs, format the current time and exchange length-prefixed
 * frames over TCP. The MAC routines first fold the data into 8 bytes and then apply DES calls with
 * the given key. pin2pan relies on toBCD and the private xor. doNet frames its request with
 * toBEShort and reads the reply framed the same way. getDate, getTime and getYYMMDD all go through
 * getDateStr, which pads its fields with to(int,int).
 */
package cn.zenvavan.pay;

import cn.zenvavan.util.data.DES;
import cn.zenvavan.util.data.HEX;

import java.io.DataInputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.Calendar;

public class Util {
	/**
	 * Left-padding source for checkAmount12, which takes at most 12 characters from it.
	 */
	private static final String ZEROS = "000000000000000000000000000000000";

	/**
	 * Maps each byte to the char with the same unsigned value 0-255, so byte 0xC3 becomes char
	 * 195. string2bytes undoes this for chars below 256.
	 */
	public static String bytes2string(byte[] bytes) {
		char[] outChars = new char[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			outChars[i] = (char) (bytes[i] & 0xFF);
		}
		return new String(outChars);
	}

	/**
	 * Accepts up to 12 digits and returns them zero-padded on the left to exactly 12, so "1500"
	 * becomes "000000001500". A null amount is treated as empty and gives twelve zeros. Any
	 * non-digit throws.
	 */
	public static String checkAmount12(String amount) {
		if (amount == null)
			amount = "";
		if (amount.length() > 12) {
			throw new RuntimeException("Amount length too long:" + amount.length());
		}
		// 检查交易金额格式合法性
		for (int i = 0; i < amount.length(); i++) {
			char c = amount.charAt(i);
			if (c < '0' || c > '9') {
				throw new RuntimeException("Amount format err");
			}
		}
		if (amount.length() != 12) {
			return ZEROS.substring(0, 12 - amount.length()).concat(amount);
		}
		return amount;
	}

	/**
	 * Reads the data as 20-character records and writes one text line per record. Characters 0-1
	 * choose the account label and 4-6 choose the currency label (156 or 999). Character 7 is
	 * copied as is, and 8-19 are an amount in fen shown through toAmountFromFen. An unknown code
	 * adds no label.
	 */
	public static String decodeBalancAmount(String data) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length(); i += 20) {
			int clen = data.length() - i;
			if (clen > 20) {
				clen = 20;
			}
			// Reached only when fewer than 20 characters remain, so a short tail is dropped.
			if (clen != 20) {
				break;
			}
			String dt = data.substring(i, clen + i);
			String str = dt.substring(4, 7);
			String unit = "";
			String cardType = dt.substring(0, 2);
			String cardTypeStr = "";
			if ("10".equals(cardType)) {
				cardTypeStr = "储蓄账户:";
			} else if ("20".equals(cardType)) {
				cardTypeStr = "支票账户:";
			} else if ("30".equals(cardType)) {
				cardTypeStr = "信用卡账户:";
			} else if ("90".equals(cardType)) {
				cardTypeStr = "积分账户:";
			}
			sb.append(cardTypeStr);
			if ("156".equals(str)) {
				sb.append("人民币 ");
				unit = "元";
			} else if ("999".equals(str)) {
				unit = "";
				sb.append("积分 ");
			}
			sb.append(dt.charAt(7));
			sb.append(" ");
			sb.append(toAmountFromFen(dt.substring(8, 20)));
			sb.append(unit);
			sb.append("\n");
		}
		return sb.toString();
	}

	/**
	 * servAddr must be host:port. Everything after the first colon is parsed as the port.
	 */
	public static byte[] doNet(String servAddr, byte[] send) throws Exception {
		// Produces [2-byte big-endian length][payload]. copyOf widens the length bytes to the full
		// size, and the arraycopy fills the rest.
		byte[] allSend = java.util.Arrays.copyOf(toBEShort(send.length), send.length + 2);
		System.arraycopy(send, 0, allSend, 2, send.length);
		System.out.println("AllSend:" + HEX.bytesToHex(allSend));

		System.out.println("SERV: " + servAddr);
		int portPos = servAddr.indexOf(':');

		Socket sock = null;
		try {
			sock = new Socket();
			// Reads wait at most 20 s and the connect at most 40 s. A timeout propagates as an
			// exception, and the finally block still closes the socket.
			sock.setSoTimeout(20000);
			sock.connect(
					new InetSocketAddress(servAddr.substring(0, portPos), Integer.parseInt(servAddr.substring(portPos + 1))),
					40000);
			System.out.println("connect ok:" + servAddr);

			sock.getOutputStream().write(allSend);
			DataInputStream ds = new DataInputStream(sock.getInputStream());
			// The reply uses the same framing. readFully blocks until that many bytes arrive, or
			// throws if the stream ends first.
			short readDataLen = ds.readShort();
			System.out.println("read data len:" + readDataLen);
			byte[] retData = new byte[readDataLen];
			ds.readFully(retData);
			System.out.println("read data:" + HEX.bytesToHex(retData));
			return retData;
		} finally {
			if (sock != null) {
				sock.close();
			}
		}
	}

	/**
	 * Month and day, two digits each.
	 */
	public static String getDate() {
		return getDateStr(System.currentTimeMillis(), "M2D2");
	}

	/**
	 * Walks the format string. Each of Y, M, D, h, m and s must be followed by one digit, consumed
	 * with ++i, that says how many trailing digits to keep. Any other character is copied
	 * unchanged. For example, "h2m2s2" gives six digits of hour, minute and second.
	 */
	private static String getDateStr(long time, String format) {
		StringBuilder sb = new StringBuilder();
		int len = format.length();
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		for (int i = 0; i < len; i++) {
			char c = format.charAt(i);
			if (c == 'Y') {
				sb.append(to(cal.get(Calendar.YEAR), format.charAt(++i) - '0'));
			} else if (c == 'M') {
				// Calendar months start at 0, so 1 is added to give 1-12.
				sb.append(to(cal.get(Calendar.MONTH) + 1, format.charAt(++i) - '0'));
			} else if (c == 'D') {
				sb.append(to(cal.get(Calendar.DAY_OF_MONTH), format.charAt(++i) - '0'));
			} else if (c == 'h') {
				sb.append(to(cal.get(Calendar.HOUR_OF_DAY), format.charAt(++i) - '0'));
			} else if (c == 'm') {
				sb.append(to(cal.get(Calendar.MINUTE), format.charAt(++i) - '0'));
			} else if (c == 's') {
				sb.append(to(cal.get(Calendar.SECOND), format.charAt(++i) - '0'));
			} else {
				sb.append(c);
			}
		}

		return sb.toString();
	}

	/**
	 * 从BCD码中读入n个[0,9]的数字，转换成int类型数据
	 * 
	 * @param off
	 *            bcd码偏移量
	 * @param n
	 *            应读入的位数
	 */
	public static int getIntFromBCD(byte[] in, int off, int n) {
		// [5,2,9]三个数字的bcd码格式为: XX XX 52 9X
		off = off * 2;
		// off has just been turned from a byte offset into a nibble index, and n now marks the
		// nibble index to stop at. Even indexes are a byte's high half. With off=2 and n=3,
		// nibbles 4, 5 and 6 are read, giving 529 for the bytes in the example above.
		n = off + n;
		int val = 0;
		for (int i = off; i < n; i++) {
			val *= 10;
			if ((i & 1) == 0) {
				// 高4位
				val += ((in[i / 2] >> 4) & 0xf);
			} else {
				// 低4位
				val += ((in[i / 2] >> 0) & 0xf);
			}
		}
		return val;
	}

	/**
	 * Hour (24-hour), minute and second, two digits each.
	 */
	public static String getTime() {
		return getDateStr(System.currentTimeMillis(), "h2m2s2");
	}

	/**
	 * Last two digits of the year, then month and day.
	 */
	public static String getYYMMDD() {
		return getDateStr(System.currentTimeMillis(), "Y2M2D2");
	}

	/**
	 * Decrypts bytes 20-27 of a key buffer with a fixed key to get a working key, then prints
	 * yinlianMac of sample data under it.
	 */
	private static void macTest() throws Exception {
		byte[] key = HEX.hexToBytes("31313131313131313131313131313131");
		byte[] keybuf = HEX.hexToBytes(
				"E8A33D627A84428E14B9F65BBF63AA306539626BB2678F923C7E656D0000000000000000DB10D91C");
		byte[] data = HEX.hexToBytes(
				"0210603800C022C0881116622759432518328931000000012417212507200006376227594325183289D170310100000018000000303637373737373737303535353535353535353535353535353135361610000000000000000801000002");

		byte[] premak = java.util.Arrays.copyOfRange(keybuf, 20, 28);
		System.out.println("PRE_MAK:" + HEX.bytesToHex(premak));
		byte[] mak = DES.des3decrypt(key, premak);
		System.out.println("MAK:" + HEX.bytesToHex(mak));
		mak = yinlianMac(data, mak);
		System.out.println(HEX.bytesToHex(mak));
	}

	private static void macTest2() throws Exception {
		byte[] key = HEX.hexToBytes("1111111111111111");
		byte[] mac = yinlianMac(HEX.hexToBytes("1111111111111111"), key);
		System.out.println(new String(mac));
		String aa = HEX.bytesToHex(mac);
		System.out.println(aa);
	}

	/**
	 * Prints yinlianMac of sample data under a fixed key.
	 */
	public static void main(String[] args) throws Exception {
		byte[] key = HEX.hexToBytes("40F813C137DC89F7321676516B529BEC");
		byte[] data = HEX.hexToBytes(
				"0200202004C020C0981131000000015402100006376227594325183289D1703101000000180000003031303031373934383730343531303037383030303236313536C411E6435383EB852600000000000000001301000001000500");
		System.out.println(HEX.bytesToHex(Util.yinlianMac(data, key)));

		System.out.println(new String(HEX.hexToBytes("3846353341423534")));

	}

	/**
	 * Builds an 8-byte PIN block by XORing a packed PIN field with a packed PAN field. The PAN is
	 * first cut at '=' or, failing that, at 'D'.
	 */
	public static byte[] pin2pan(String pin, String pan) {
		int flag = pan.indexOf('=');
		if (flag > 0) {
			pan = pan.substring(0, flag);
		} else {
			flag = pan.indexOf('D');
			if (flag > 0) {
				pan = pan.substring(0, flag);
			}
		}
		// Takes the 12 PAN digits before the last one. For 4097667109076993 these are
		// 766710907699, giving 0000766710907699 in 8 bytes. At least 13 digits are required, or
		// substring throws.
		byte[] pan2 = toBCD("0000" + pan.substring(pan.length() - 13, pan.length() - 1));
		StringBuffer pin2 = new StringBuffer();
		// The PIN length is written as two digits, so PIN 123456 yields 06123456FFFFFFFF.
		if (pin.length() < 10)
			pin2.append('0');
		pin2.append(pin.length());
		pin2.append(pin);
		for (; pin2.length() < 16;)
			pin2.append('F');
		// 16 nibbles pack into 8 bytes, matching pan2 so the xor covers the whole block.
		byte[] pinBlock = toBCD(pin2);
		xor(pinBlock, pan2, 0);
		return pinBlock;
	}

	/**
	 * Reads len ASCII digit bytes: each byte minus 0x30 is appended as a decimal digit, so 0x31
	 * 0x32 gives 12.
	 */
	public static int readBcdInt(byte[] buf, int off, int len) {
		int value = 0;
		for (int i = 0; i < len; i++) {
			value = value * 10 + (buf[off + i] - 0x30);
		}
		return value;
	}

	/**
	 * Combines four bytes from off, most significant first. The 0xff masks stop sign extension, so
	 * FF 00 00 01 gives -16777215.
	 */
	public static int readBeInt(final byte[] b, final int off) {
		return (b[off + 0] & 0xff) << 24 | (b[off + 1] & 0xff) << 16 | (b[off + 2] & 0xff) << 8
				| (b[off + 3] & 0xff) << 0;
	}

	/**
	 * Keeps only the low 8 bits of each char.
	 */
	public static byte[] string2bytes(String dataStr) {
		byte[] out = new byte[dataStr.length()];
		for (int i = 0; i < out.length; i++) {
			out[i] = (byte) dataStr.charAt(i);
		}
		return out;
	}

	/**
	 * Prints the PIN block for sample values after DES.autoEncrypt under a fixed key.
	 */
	private static void testPin() throws Exception {
		String key = "11111111111111111111111111111111";
		String pin = "123456";
		String pan = "4097667109076993";
		byte[] btDesKey = HEX.hexToBytes(key);// 3DES加密Key
		byte[] tmpForPin = pin2pan(pin, pan);
		btDesKey = DES.autoEncrypt(btDesKey, tmpForPin);
		System.out.println(HEX.bytesToHex(btDesKey));
	}

	/**
	 * Adding 100000000 supplies leading zeros, so to(7,2) gives "07". This works for len up to 8
	 * and for values from 0 to 99999999.
	 */
	public static String to(int value, int len) {
		String s = Integer.toString(100000000 + value);
		return s.substring(s.length() - len);
	}

	/*
	 * 取数值的低len位十进制数字，左边补零
	 */
	public static String to(long value, int len) {
		// Fills from the right, one digit per slot, and drops higher digits, so to(1234L,2) gives
		// "34".
		char[] c = new char[len];
		while (--len >= 0) {
			c[len] = (char) ('0' + (value % 10));
			value /= 10;
		}
		return new String(c);
	}

	/**
	 * Strips leading zeros, pads to at least three digits and puts a point before the last two. So
	 * "000000001500" becomes 15.00, and all zeros becomes 0.00.
	 */
	public static String toAmountFromFen(String amountFen) {
		int offset = 0;
		while (offset < amountFen.length() && amountFen.charAt(offset) == '0') {
			offset++;
		}
		amountFen = amountFen.substring(offset);
		while (amountFen.length() < 3) {
			amountFen = "0" + amountFen;
		}
		int len = amountFen.length();
		return amountFen.substring(0, len - 2) + "." + amountFen.substring(len - 2);
	}

	/**
	 * 转换一个int类型数据到BCD码中
	 * 
	 * @param len
	 *            bcd码长度，整数的长度
	 */
	public static byte[] toBCD(int val, int len) {
		// Example: toBCD(5,3) rounds len up to 4, keeps "0005" and returns bytes 00 05.
		len = len + (len & 0x01);// 位数补齐为偶数
		String s = Integer.toString(100000000 + val);
		s = s.substring(s.length() - len);
		return toBCD(s);
	}

	/**
	 * 将字符串转换成BCD码，奇数位时末尾以F填充
	 */
	public static byte[] toBCD(CharSequence org) {
		return toBCD(org, org.length());
	}

	/**
	 * 将字符串的前len位转换成BCD码，不足位以F填充
	 */
	public static byte[] toBCD(CharSequence org, int len) {
		// One byte for every two characters, rounded up. Characters past len are walked but not
		// written. A-F map to 10-15, and a-f do too, because the mask drops the case offset of 32.
		byte[] bcd = new byte[(len + 1) / 2];
		int l = org.length();
		int i = 0;
		for (; i < l; i++) {
			int c = org.charAt(i);
			if (c >= '0' && c <= '9') {
				c -= '0';
			} else {
				c -= 'A';
				c = (c + 10) & 0xf;
			}
			if (i < len) {// BCD码应读入的长度
				if ((i & 1) == 0) {
					bcd[i / 2] |= (c << 4);// 高4位
				} else {
					bcd[i / 2] |= (c << 0);// 低4位
				}
			}
		}
		// F 填充位
		for (; i < bcd.length * 2; i++) {// BCD码实际占的字节长度，确保余下的位均填补F
			// Runs only when org has fewer characters than the output has nibbles, so "123" gives
			// 12 3F. When org is longer than len, i is already past the bound and nothing is
			// padded.
			if ((i & 1) == 0) {
				bcd[i / 2] |= 0xf0;// 高4位
			} else {
				bcd[i / 2] |= 0xf;// 低4位
			}
		}
		return bcd;
	}

	/**
	 * High byte first. Only the low 16 bits of val survive.
	 */
	public static byte[] toBEShort(int val) {
		byte[] b = new byte[2];
		b[0] = (byte) (val >> 8);
		b[1] = (byte) (val >> 0);
		return b;
	}

	/**
	 * Low byte first. Only the low 16 bits of val survive.
	 */
	public static byte[] toLEShort(int val) {
		byte[] b = new byte[2];
		b[0] = (byte) (val >> 0);
		b[1] = (byte) (val >> 8);
		return b;
	}

	/**
	 * Chained MAC: each 8-byte block is XORed into the running value, which is then passed through
	 * DES.autoEncrypt. A short last block XORs only its own bytes, which acts like zero padding.
	 * Empty data returns eight zero bytes. Failures are rethrown as PayException.
	 */
	public static byte[] tongLianMac(byte[] data, byte[] key) throws PayException {
		try {
			byte[] mac = new byte[8];
			for (int i = 0; i < data.length; i = i + 8) {
				for (int j = 0; j < 8; j++) {
					if (i + j < data.length) {
						mac[j] ^= data[i + j];
					}
				}
				mac = DES.autoEncrypt(key, mac);
			}
			return mac;
		} catch (Exception e) {
			throw new PayException(e.getMessage(), e);
		}
	}

	/**
	 * Decrypts bytes 16-31 of a key buffer to get a working key, then prints tongLianMac of sample
	 * data under it.
	 */
	private static void tongLianMacTest() throws Exception {
		byte[] key = HEX.hexToBytes("8CA64DE9C1B123A78CA64DE9C1B123A7");
		byte[] keybuf = HEX.hexToBytes(
				"1DFDBEBAD6D71A30D0F0F5D4809E38AF2D00827B614DDA310E87DBBF36E6B873B612F8CE58C8179FDDEA8C5C623E3505");

		byte[] data = HEX.hexToBytes(
				"303230302038540010009001333030303030303030333734313132313531303732333138303031314B3230303033303032363430323130343832304445464137463541303446343343383745303946323835353137343834423538354441453233433538364545443531353644313141393636334433444137364143");
		byte[] premak = java.util.Arrays.copyOfRange(keybuf, 16, 32);
		System.out.println("PRE_MAK:" + HEX.bytesToHex(premak));
		byte[] mak = DES.des3decrypt(key, premak);
		System.out.println("MAK:" + HEX.bytesToHex(mak));
		mak = tongLianMac(data, mak);
		System.out.println(HEX.bytesToHex(mak));
	}

	/**
	 * Drops trailing zero bytes only. An all-zero input returns an empty array.
	 */
	public static byte[] trimEnd0(byte[] in) {
		int len = in.length;
		while (len > 0 && in[len - 1] == 0) {
			len--;
		}
		return java.util.Arrays.copyOf(in, len);
	}

	/**
	 * XORs b, starting at bOff, into a in place over a's full length. b needs at least bOff +
	 * a.length bytes.
	 */
	private static void xor(byte[] a, byte[] b, int bOff) {
		for (int i = 0; i < a.length; i++) {
			a[i] ^= b[bOff + i];
		}
	}

	/**
	 * 做异或,一定要两个数组的长度为相同，否则会抛出异常
	 * 
	 * @return 新创建的值为两个数组异或的结果
	 */
	public static byte[] xor(byte[] a, byte[] b) {
		if (a.length != b.length) {
			throw new RuntimeException();
		}
		int size = a.length;
		byte[] n = new byte[size];
		for (int i = 0; i < size; i++) {
			n[i] = (byte) (a[i] ^ b[i]);
		}
		return n;
	}

	/**
	 * 做异或, 将b的结果与a进行异或运算,并将结果返回到a
	 */
	public static void xor2(byte[] a, byte[] b) {
		if (a.length != b.length) {
			throw new RuntimeException();
		}
		for (int i = 0, size = a.length; i < size; i++) {
			a[i] ^= b[i];
		}
	}

	/**
	 * XORs every byte into position i mod 8 and turns the result into 16 hex characters as bytes.
	 * It encrypts the first 8 with DES.autoEncrypt, XORs in the last 8 and encrypts again. It
	 * returns the first 8 hex characters of that result as bytes.
	 */
	public static byte[] yiTongMac(byte[] data, byte[] key) throws PayException {
		try {
			byte[] mac = new byte[8];
			for (int i = 0; i < data.length; i++) {
				mac[i & 7] ^= data[i];
			}
			data = HEX.bytesToHex(mac).getBytes("UTF8");
			byte[] a = java.util.Arrays.copyOfRange(data, 0, 8);
			byte[] b = java.util.Arrays.copyOfRange(data, 8, 16);
			mac = DES.autoEncrypt(key, a);
			xor(mac, b, 0);
			mac = HEX.bytesToHex(DES.autoEncrypt(key, mac)).substring(0, 8).getBytes("UTF8");
			return mac;
		} catch (Exception e) {
			throw new PayException(e.getMessage(), e);
		}
	}

	/**
	 * Same fold, hex and first encryption as yiTongMac. The final step instead uses DES.encrypt
	 * with only the first 8 key bytes, then keeps 8 hex characters.
	 */
	public static byte[] yinlianMac(byte[] data, byte[] key) throws PayException {
		try {
			byte[] mac = new byte[8];
			for (int i = 0; i < data.length; i++) {
				mac[i & 7] ^= data[i];
			}
			data = HEX.bytesToHex(mac).getBytes("UTF8");
			byte[] a = java.util.Arrays.copyOfRange(data, 0, 8);
			byte[] b = java.util.Arrays.copyOfRange(data, 8, 16);
			mac = DES.autoEncrypt(key, a);

			xor(mac, b, 0);
			// copyOf pads with zero bytes if the key is shorter than 8.
			byte[] kk = java.util.Arrays.copyOf(key, 8);
			mac = DES.encrypt(kk, mac);
			mac = HEX.bytesToHex(mac).substring(0, 8).getBytes("UTF8");
			return mac;
		} catch (Exception e) {
			throw new PayException(e.getMessage(), e);
		}
	}
}
