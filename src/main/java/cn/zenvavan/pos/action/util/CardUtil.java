/*
 * Parses hex-encoded TLV strings (such as IC card field 55 data) into maps, rebuilds field 55 from
 * an ordered tag list, formats cent amounts, recognizes track 2 style card strings and starts an
 * asynchronous card-read task. decodeTLV feeds transF55F and tlTransF55. The tag arrays decide
 * which elements survive and in what order. TLV.toString writes each kept element back as tag,
 * length and value hex. Malformed hex input surfaces as a RuntimeException from the parsers.
 */
package cn.zenvavan.pos.action.util;

import android.content.Context;
import android.text.TextUtils;

import cn.zenvavan.pos.action.AsyncTaskGetBankCardInfo;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CardUtil {

	/**
	 * Shared money pattern: always two decimals and at least one integer digit, so 0.5 prints as
	 * "0.50".
	 */
	private static DecimalFormat doubleDF = new DecimalFormat("#0.00");

	/**
	 * Walks the string two hex characters per byte, reading tag, length and value in turn. Keys
	 * are lowercased tags, so a tag seen twice keeps only its last element. A short or non-hex
	 * field becomes a RuntimeException.
	 */
	public static Map<String, TLV> decodeTLV(String tlv) {
		Map<String, TLV> tlvMap = new HashMap<String, TLV>();

		if (tlv == null || tlv.length() % 2 != 0) {
			throw new RuntimeException("Invalid tlv, null or odd length");
		}

		int index = 0;
		while (index < tlv.length()) {
			String tag = "";
			String len = "";
			int lenInt = 0;
			String value = "";
			try {
				tag = tlv.substring(index, index + 2);
				index += 2;
				int i = Integer.parseInt(tag, 16);
				// A first tag byte whose low five bits are all set (0x9F or 0x5F, for instance)
				// means one more tag byte follows, so "9F26" is read as one tag; only two-byte
				// tags are handled.
				if ((i & 0x1F) == 0x1F) {
					tag += tlv.substring(index, index + 2);
					index += 2;
				}
				len = tlv.substring(index, index + 2);
				index += 2;
				lenInt = Integer.parseInt(len, 16);
				// Above 0x80 the low bits count the length bytes that follow: for "81A0", 0x81 -
				// 0x80 = 1 byte, which reads as 0xA0 = 160, so 320 hex characters of value are
				// taken.
				if (lenInt > 0x80) {
					lenInt -= 0x80;
					len = tlv.substring(index, index + lenInt * 2);
					index += lenInt * 2;
					lenInt = Integer.parseInt(len, 16);
				}
				// Lengths are in bytes, so the value spans twice as many hex characters.
				value = tlv.substring(index, index + lenInt * 2);
				System.out.println("tag:" + tag + " len:" + len + " value:"
						+ value);
				index += lenInt * 2;
				tlvMap.put(tag.toLowerCase(), new TLV(tag, len, value));
			} catch (NumberFormatException e) {
				throw new RuntimeException("Error parsing number", e);
			} catch (IndexOutOfBoundsException e) {
				throw new RuntimeException("Error processing field", e);
			}
		}
		return tlvMap;
	}

	/***
	 * tlv转换成 map
	 */
	public static Map<String, String> decodingTLV(String tlv) {
		// Same walk as decodeTLV, but keys keep the tag case found in the input and values are
		// bare hex, so "9F26" and "9f26" would be separate keys.
		Map<String, String> tlvMap = new HashMap<String, String>();

		if (tlv == null || tlv.length() % 2 != 0) {
			throw new RuntimeException("Invalid tlv, null or odd length");
		}

		int index = 0;
		while (index < tlv.length()) {
			String tag = "";
			String len = "";
			int lenInt = 0;
			String value = "";
			try {
				tag = tlv.substring(index, index + 2);
				index += 2;
				int i = Integer.parseInt(tag, 16);
				if ((i & 0x1F) == 0x1F) {
					tag += tlv.substring(index, index + 2);
					index += 2;
				}
				len = tlv.substring(index, index + 2);
				index += 2;
				lenInt = Integer.parseInt(len, 16);
				if (lenInt > 0x80) {
					lenInt -= 0x80;
					len = tlv.substring(index, index + lenInt * 2);
					index += lenInt * 2;
					lenInt = Integer.parseInt(len, 16);
				}
				value = tlv.substring(index, index + lenInt * 2);
				System.out.println("tag:" + tag + " len:" + len + " value:"
						+ value);
				index += lenInt * 2;
				tlvMap.put(tag, value);
			} catch (NumberFormatException e) {
				throw new RuntimeException("Error parsing number", e);
			} catch (IndexOutOfBoundsException e) {
				throw new RuntimeException("Error processing field", e);
			}
		}
		return tlvMap;
	}
	/**
	 * 
	 * 分转元
	 */
	public static String fen2yuan(long fen) {
		// The 1.0 factor forces floating division: 12345 gives 123.45, printed "123.45", and 5
		// gives "0.05", where integer division would give "0.00".
		return formatDouble2Str4Money(1.0 * fen / 100);
	}

	public static String formatDouble2Str4Money(double d) {
		return doubleDF.format(d);
	}
	
	//判断是否是刷卡解码数据
	public static boolean isBankCardDecodeData(String cardNo) {
		// Null or empty is refused before the regex; otherwise the whole string must be ten or
		// more digits, '=', then ten or more digits.
		if(TextUtils.isEmpty(cardNo)) {
			return false;
		}
		String regex = "^[0-9]{10,}(=)[0-9]{10,}$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(cardNo);
		return matcher.matches();
	}
	
	/**
	 * 判断华视能否刷该卡：服务代码首位为2或6时不可刷
	 */
	public static boolean isCanUseSwing4Huashi(String track2){
		// Skips the '=' and the four characters after it, then parses the single digit that
		// follows: for "...=2512201..." the digit read is '2', so the method returns false.
		int indexOf = track2.indexOf("=");
		indexOf += 5;
		String length = track2.substring(indexOf, indexOf + 1);
		int cardId = Integer.parseInt(length);
		return cardId != 2 && cardId != 6;
	}
	
	public static boolean isTrack2Info(String barcodeStr){
		// Needs exactly sixteen digits, a literal 'D', then one or more non-whitespace characters,
		// with nothing else around them.
		String regex = "^[0-9]{16}D\\S+";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(barcodeStr);
		return matcher.matches();
	}

	/**
	 * 刷卡[银行卡]
	 */
	public static AsyncTaskGetBankCardInfo swipingCard(Context context,
			AsyncTaskGetBankCardInfo.OnGetCardNo l) {
		// The task is started here with the context as its argument and then returned, so the
		// caller holds the running instance; the result arrives through the listener l.
		AsyncTaskGetBankCardInfo asyncTaskGetBankCardInfo = new AsyncTaskGetBankCardInfo(
				l);
		asyncTaskGetBankCardInfo.execute(context);
		return asyncTaskGetBankCardInfo;
	}

	/**
	 * Array order is the element order in the rebuilt field 55; tags absent from the input are
	 * skipped.
	 */
	public static String[] yinlianTags = { "9F26", "9F27", "9F10",
			"9F37", "9F36", "95", "9A", "9C", "9F02", "5F2A", "82", "9F1A",
			"9F03", "9F33", "9F34", "9F35", "9F1E", "84", "9F09", "9F41", "91",
			"71", "72" };
	/**
	 * Same list with 9F63, DF33 and DF34 added.
	 */
	public static String[] huaShi55Tags = { "9F26", "9F27", "9F10",
		"9F37", "9F36", "95", "9A", "9C", "9F02", "5F2A", "82", "9F1A",
		"9F03", "9F33", "9F34", "9F35", "9F1E", "84", "9F09", "9F41","9F63", "91",
		"71", "72","DF33","DF34" };

	/**
	 * 转换银联field55值
	 */
	public static String transF55ForYinLian(String field55) {
		return transF55F(field55, yinlianTags);
	}

	public static String transF55F(String field55, String[] tagsArray) {

		StringBuilder sb = new StringBuilder();

		// Null or odd-length input throws here; an empty string gives an empty map and so an empty
		// result.
		Map<String, TLV> tlvMap = decodeTLV(field55);
		System.out.println("得到的tlvMap:" + tlvMap);

		for (int i = 0; i < tagsArray.length; i++) {
			String tag = tagsArray[i].toLowerCase();

			if (tlvMap.containsKey(tag)) {
				// Appends through TLV.toString, that is tag, length and value hex joined.
				sb.append(tlvMap.get(tag));
			}
		}
		return sb.toString();
	}
	
	/**
	 * Same rebuild as transF55F over yinlianTags, except that 9F1E is left out even when present.
	 */
	public static String tlTransF55(String field55) {
		
		String[] tagsArray = yinlianTags;

		StringBuilder sb = new StringBuilder();

		Map<String, TLV> tlvMap = decodeTLV(field55);
		System.out.println("得到的tlvMap:" + tlvMap);

		for (int i = 0; i < tagsArray.length; i++) {
			String tag = tagsArray[i].toLowerCase();

			if (tlvMap.containsKey(tag)) {

				// 不包括9F1E
				if ("9f1e".equals(tag)) {
					continue;
				}
				sb.append(tlvMap.get(tag));
			}
		}
		return sb.toString();
	}
	
	/**
	 * One parsed element, kept as hex strings.
	 */
	public static class TLV {

		String tag;
		String length;
		String value;

		public TLV(String tag, String length, String value) {
			this.tag = tag;
			this.length = length;
			this.value = value;
		}

		@Override
		public String toString() {
			// Rebuilds the element's hex form: tag "9A", length "03", value "112233" give
			// "9A03112233".
			return tag + length + value;
		}
	}

}
