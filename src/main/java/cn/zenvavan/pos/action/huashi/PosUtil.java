/*
 * Builds and prints UnionPay sale receipts, decides from a device ID whether magnetic-stripe
 * swiping is allowed, starts the asynchronous card read, and turns the transaction's
 * month-day-time string into a display timestamp. print lays out two receipt copies and calls
 * printPosXiaoPiaoMainContext for each; that reads the keys of item.result and formats the time
 * through transTime4Pos. The print helpers each fix the Song font, a size and a gravity, so layout
 * choices stay in one place. The two static date formats are shared by every call to
 * transTime4Pos.
 */
package cn.zenvavan.pos.action.huashi;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;

import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pos.action.util.CardUtil;
import cn.zenvavan.pos.posImpl.JalraRix;
import cn.zenvavan.pos.sdk.IPrint;
import cn.zenvavan.pos.sdk.Printer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

@TargetApi(3)
public class PosUtil {
	
	public static void main(String[] args) {
		System.out.println(transTime4Pos("0229183141"));
	}

	private static SimpleDateFormat sourceSdf = new SimpleDateFormat(
			"yyyyMMddHHmmss");
	private static SimpleDateFormat outSdf = new SimpleDateFormat(
			"yyyy/MM/dd HH:mm:ss");

	/**
	 * 当前pos机是否能 使用磁条卡
	 * 
	 * @param udID
	 * @return
	 */
	public static boolean isCanUseSwing4Huashi(final String udID) {
		// The device code is the single character four places after the first "="; for
		// "ID=ABCD2..." it is "2". With no "=", indexOf gives -1 and the index becomes 4; a
		// non-digit there makes parseInt throw NumberFormatException.
		int index = udID.indexOf("=") + 1 + 4;
		String dID = udID.substring(index, index + 1);
		final int deviceCode = Integer.parseInt(dID);
		// Codes 2 and 6 are the only ones that disable swiping; every other digit allows it.
		if (deviceCode == 2 || deviceCode == 6) {
			return false;
		} else {
			return true;
		}
	}

	/********************* POS刷卡的api ********************************/
	/**
	 * 调用pos机具刷卡
	 * 
	 * @param mContext
	 * @param listener
	 */
	public static AsyncTaskGetBankCardInfo swipingCard(Context mContext,
			final AsyncTaskGetBankCardInfo.OnGetCardNo listener) {
		// The task is returned as well as started, so the caller keeps a handle on the running
		// card read.
		AsyncTaskGetBankCardInfo aTask = new AsyncTaskGetBankCardInfo(listener);
		aTask.execute(mContext);
		return aTask;
	}

	/**
	 * 打印交易小票
	 * 
	 * @param printer
	 * @param item
	 *            入账方交易信息
	 * @param pos
	 */
	@Deprecated
	public static void print(final Printer printer, TradingItem item, final JalraRix pos) {
		final HashMap<String, String> result = item.result;
		printSongMediumNormalCenter(printer, "银联POS签购单");
		printLine(printer);
		printSongMediumNormalLeft(printer, "商户名称 " + pos.getMerchantName());
		printSongMediumNormalLeft(printer, "持卡人存根  CARDHOLDER COPY");
		// The same main body goes on both the cardholder copy and the merchant copy; only the
		// header lines differ.
		printPosXiaoPiaoMainContext(printer, item, pos);
		printSongMediumNormalLeft(printer, "本人确认以上交易，同意将其记入本卡帐户\n"
				+ "I ACKNOWLEDGE SATISFACTORY RECEIPT OF RELATIVE GOODS/SERVICES\n\n\n\n\n\n\n\n");
		printSongMediumNormalCenter(printer, "银联POS商户联");
		printLine(printer);
		printSongMediumNormalLeft(printer, "商户名称 " + pos.getMerchantName());
		printSongMediumNormalLeft(printer, "商户存根  MERCHANT COPY");
		printPosXiaoPiaoMainContext(printer, item, pos);
		printSongMediumNormalLeft(printer, "\n\n\n\n\n\n");
	}

	public static void printLine(final Printer printer) {
		printSongMediumNormalLeft(
				printer,
				"──────────────────────────");
	}

	private static void printPosXiaoPiaoMainContext(final Printer printer,
			TradingItem item, final JalraRix pos) {
		final HashMap<String, String> result = item.result;
		printLine(printer);
		printSongMediumNormalLeft(printer,
				"商户号:" + result.get("CardAcceptorIdentificationCode") + "\n"
						+ "终端号:"
						+ result.get("CardAcceptorTerminalIdentification")
						+ "\n" + "操作员:" + pos.getOperator() + "\n" + "发卡行:"
						+ result.get("ISS_NO") + "\n" + "收单行:"
						+ result.get("ACQ_NO") + "\n");
		final String cardNo = result.get("PrimaryAccountNumber");
		// Date and time are joined into one MMddHHmmss string, the form transTime4Pos expects.
		final String transTime = transTime4Pos(result
				.get("LocalDateOfTransaction")
				+ result.get("LocalTimeOfTransaction"));
		// Masks the card number to its first four and last four characters, so a 16-digit number
		// prints as 4 + ****** + 4; a number shorter than four characters makes substring throw.
		printSongEXLargeNormalLeft(
				printer,
				"卡号(CARD NO):\n"
						+ cardNo.substring(0, 4)
						+ "******"
						+ cardNo.substring(cardNo.length() - 4,
								cardNo.length()));
		final String authCode = result
				.get("AuthorizationIdentificationResponseCode");
		printSongMediumNormalLeft(printer,
				"交易类型(TRANS TYPE):\n" + "消费/SALE" + "\n" + "批次号:"
						+ result.get("BatchNumber") + " 有效期:"
						+ result.get("DateOfExpired") + "\n" + "凭证号:"
						+ result.get("SystemTraceAuditNumber")
						+ (TextUtils.isEmpty(authCode) ? "" : " 授权码:"
								+ authCode) + "\n" + "参考号:"
						+ result.get("RetrievalReferenceNumber") + "\n"
						+ "日期/时间:" + "\n" + transTime);

		// The amount is stored in fen and must parse as a long; a missing or non-numeric value
		// throws NumberFormatException.
		printSongEXLargeNormalLeft(printer, "金额:RMB"
				+ CardUtil.fen2yuan(Long.parseLong(result
						.get("AmounOfTransactions"))));
		printLine(printer);

	}

	/**
	 * 直接打印相关信息 不加空格
	 * 
	 * @param printer
	 * @param msg
	 */
	public static void printSongEXLargeNormalLeft(Printer printer, String msg) {
		printer.printText(msg, Printer.FontFamily.SONG, Printer.FontSize.EXTRALARGE,
				Printer.FontStyle.NORMAL, IPrint.Gravity.LEFT);
	}

	public static void printSongMediumNormalCenter(Printer printer, String msg) {
		printer.printText(msg, Printer.FontFamily.SONG, Printer.FontSize.MEDIUM,
				Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);
	}

	public static void printSongMediumNormalLeft(Printer printer, String msg) {
		printer.printText(msg, Printer.FontFamily.SONG, Printer.FontSize.MEDIUM,
				Printer.FontStyle.NORMAL, IPrint.Gravity.LEFT);
	}

	public static void printSongSmallNormalCenter(Printer printer, String msg) {
		printer.printText(msg, Printer.FontFamily.SONG, Printer.FontSize.SMALL,
				Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);
	}

	public static void printSongMediumNormalRight(Printer printer, String msg) {
		printer.printText(msg, Printer.FontFamily.SONG, Printer.FontSize.MEDIUM,
				Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
	}

	/**
	 * date(月日) + time(时分秒) -> yyyy/MM/dd HH:mm:ss
	 * 
	 * @param dateAndTime
	 * @return
	 */
	public static String transTime4Pos(final String dateAndTime) {
		String format = dateAndTime;
		try {
			Calendar calendar = Calendar.getInstance();
			// Prefixing the current year turns the MMddHHmmss input into the yyyyMMddHHmmss
			// pattern that sourceSdf parses.
			final String newDate = calendar.get(Calendar.YEAR) + dateAndTime;
			calendar.setTime(sourceSdf.parse(newDate));
			// The default lenient parse can roll an out-of-range value, such as "0229" in a
			// non-leap year, into a later date; the year is then set back to the current one.
			calendar.set(Calendar.YEAR, Calendar.getInstance().get(
					Calendar.YEAR));
			// The formatted value is used only when the parsed time is at most 50065408 ms later
			// than now; otherwise, and on a parse failure, the input string is returned unchanged.
			if (calendar.getTimeInMillis() - System.currentTimeMillis() <= 50065408L) {
				format = outSdf.format(calendar.getTime());
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return format;
	}

}
