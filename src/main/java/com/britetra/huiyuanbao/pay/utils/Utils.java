/*
 * Static helpers for a payment terminal: money and card-number formatting, hex and BCD conversion,
 * amount validation, and storing or loading trade records through DBUtil. saveIsoResponse and
 * loadRecord each initialise DBUtil with the context and open the database before they query or
 * insert.
 */
package com.britetra.huiyuanbao.pay.utils;

import android.content.Context;
import android.util.Log;

import com.britetra.huiyuanbao.pay.Bean.Record;
import com.britetra.huiyuanbao.pay.database.DBUtil;
import com.britetra.huiyuanbao.pay.iso8583util.ISO8583Response;

import java.nio.charset.Charset;
import java.text.DecimalFormat;

public class Utils {

	public static String formatAmount(double amount) {
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(amount);
	}

	/**
	 * Left-pads with zeros, or keeps the rightmost 16 characters, so the result has exactly 16.
	 * For example, "123" becomes thirteen zeros followed by "123". Returns null for null or empty
	 * input.
	 */
	public static String normalizeTo16(String str) {
		String newString = null;
		if (!isEmpty(str)) {
			if (str.length() < 16) {
				int dis = 16 - str.length();
				for (int i = 0; i < dis; i++) {
					str = "0" + str;
				}
				newString = str;
			} else if (str.length() > 16) {
				newString = str.substring(str.length() - 16, str.length());

			} else {
				newString = str;
			}
		}
		return newString;
	}

	/**
	 * Reads fields 4, 11, 37, 38 and 60 from the response and inserts one trade row keyed by the
	 * trace number from field 11. Missing optional fields are stored as fixed placeholder strings.
	 */
	public static void saveIsoResponse(ISO8583Response response, Context context) {
		String cardNumber = "";
		String amount = "";
		String logNumber = "";
		String traceNumber = "";
		String authority = "";
		String refenceNumber="";

		Log.e("test-凭证号记录到机器", response.getFields().get(11));

		cardNumber = response.getFields().get(4);

		traceNumber = response.getFields().get(11);

		if (response.getFields().containsKey(38)) {
			authority = response.getFields().get(38);
		} else {
			authority = "000000";
		}

		if (response.getFields().containsKey(60)) {
			// Takes characters 6 to 11 of field 60, so that field must hold at least 12
			// characters.
			logNumber = response.getFields().get(60).substring(6, 12);
		} else {
			logNumber = "000000";
		}
		if (response.getFields().containsKey(37)) {
			refenceNumber = response.getFields().get(37);
		} else {
			refenceNumber = "303030303030303030303030";
		}

		// The order is initialise, open, insert, then close, because DBUtil.getInstance depends on
		// the initialise call.
		DBUtil.initializeInstance2(context);
		DBUtil.getInstance().openDatabase();
		DBUtil.insertTradeRecord(traceNumber, cardNumber,
				authority, logNumber, refenceNumber);
		DBUtil.getInstance().closeDatabase();
	}

	/**
	 * Looks the record up by authorization id and returns null when no row exists. The stored
	 * string is split on "&", and its first four parts fill fields 1, 5, 3 and 4; the id itself
	 * goes into field 2.
	 */
	public static Record loadRecord(String authorizationId, Context context) {
		String recordString;
		Record aRecord = new Record();
		DBUtil.initializeInstance2(context);
		DBUtil.getInstance().openDatabase();
		recordString = DBUtil.queryTradeRecord(authorizationId);
		if (recordString == null) {
			aRecord = null;
			Log.e("test-读不到数据库", "________");
		} else {
			String str[] = recordString.split("&");
			aRecord.setRecordField1(str[0]);

			aRecord.setRecordField5(str[1]);

			aRecord.setRecordField3(str[2]);

			aRecord.setRecordField4(str[3]);

			aRecord.setRecordField2(authorizationId);
			DBUtil.getInstance().closeDatabase();
		}
		return aRecord;
	}

	/**
	 * Each pair of hex digits becomes one byte, so "0AFF" gives {0x0A, (byte)0xFF}. With an odd
	 * length the final character is dropped.
	 */
	public static byte[] hexToBytes(String hexString) {
		byte[] bytes = new byte[hexString.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer
					.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;

	}

	public static String bytesToHex(byte[] bytes) {
		char[] hexChars = new char[bytes.length * 2];
		int v;
		for (int j = 0; j < bytes.length; j++) {
			// The high nibble comes first and letters are uppercase, so byte -1 gives "FF".
			v = ((char) (bytes[j] & 0xFF)) >> 4 & 0xF;
			hexChars[j * 2] = (char) (v > 9 ? v + 'A' - 10 : v + '0');
			v = (char) (bytes[j] & 0xF);
			hexChars[j * 2 + 1] = (char) (v > 9 ? v + 'A' - 10 : v + '0');
		}
		return new String(hexChars);
	}

	/**
	 * Maps an ASCII hex digit in either case to its value 0 to 15. Any other byte is simply offset
	 * from '0'.
	 */
	private static byte hexCharValue(byte ascii) {
		if (ascii >= 48 && ascii <= 57) {
			return (byte) (ascii - 48);
		} else if (ascii >= 65 && ascii <= 70) {
			return (byte) (ascii - 65 + 10);
		} else if (ascii >= 97 && ascii <= 102) {
			return (byte) (ascii - 97 + 10);
		} else {
			return (byte) (ascii - 48);
		}
	}

	/**
	 * Packs two ASCII hex digits into each output byte, rounding the output length up. For odd
	 * input the last low nibble is zero, so "123" gives {0x12, 0x30}.
	 */
	public static byte[] packBcd(byte[] content) {
		int arrLength = (content.length - 1 + 2) / 2;
		byte[] bArr = new byte[arrLength];
		for (int i = 0, j = 0; i < arrLength; i++) {
			bArr[i] = hexCharValue(content[j]);
			bArr[i] = (byte) ((bArr[i]) << 4);
			j++;

			byte tmp = j >= content.length ? 0 : hexCharValue(content[j]);
			j++;
			bArr[i] += tmp;
		}
		return bArr;
	}

	// text of an ASCII field as the codec hands it on: hex digits after a length prefix of prefixLength digits
	public static String asciiField(String hex, int prefixLength) {
		return hex == null ? null : new String(packBcd(hex.substring(prefixLength).getBytes()), Charset.forName("GBK"));
	}

	/**
	 * Rejects a leading or trailing dot, blank text, more than one dot, and a leading zero in a
	 * whole number. "0.5" and "12" pass; "05", "0" and "1.2.3" fail.
	 */
	public static boolean isValidAmount(String str) {
		if (str.startsWith(".")) {
			return false;
		}
		if (str.endsWith(".")) {
			return false;
		}
		if (str.trim().equals("")) {
			return false;
		}
		if (str.contains(".")) {
			String[] arr = str.split("\\.");
			if (arr.length > 2) {
				return false;
			}
		} else {
			if (str.startsWith("0") && !str.startsWith("0.")) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Rounds to a whole number and zero-pads to 12 digits, so 1234 gives "000000001234".
	 */
	public static String formatPaddedAmount(double amount) {
		DecimalFormat df = new DecimalFormat("000000000000");
		return df.format(amount);
	}

	/**
	 * Treats the input as cents, so "1234" gives "12.34".
	 */
	public static String formatCentsAsYuan(String amount) {
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(Double.parseDouble(amount) / 100);
	}

	/**
	 * Joins blocks of four characters with "-", and a shorter last block is kept as it is. For
	 * example, "1234567890" gives "1234-5678-90".
	 */
	public static String formatGroupedByFour(String groupedByFour) {
		String temp = "";
		for (int i = 0; i < groupedByFour.length(); i++) {
			if (i * 4 + 4 > groupedByFour.length()) {
				temp += groupedByFour.substring(i * 4, groupedByFour.length());
				break;
			}

			temp += groupedByFour.substring(i * 4, i * 4 + 4) + "-";
		}
		return temp.endsWith("-") ? temp.substring(0, temp.length() - 1) : temp;
	}

	/**
	 * Keeps the first 6 and last 4 characters and stars the rest, so 16 digits give 6 stars. Input
	 * shorter than 10 characters throws.
	 */
	public static String maskCardNumber(String cardNumber) {

		String start = cardNumber.substring(0, 6);

		int length = cardNumber.length();

		String end = cardNumber.substring(length - 4, length);

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length - 10; i++) {
			sb.append("*");
		}

		return start + sb.toString() + end;
	}

	public static void log(String message) {
		Log.d("huiyuanbao", message);
	}

	public static boolean isEmpty(String str) {
		if (str == null || "".equals(str))
			return true;
		return false;
	}

}
