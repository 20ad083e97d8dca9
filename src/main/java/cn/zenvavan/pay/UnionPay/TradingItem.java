/*
 * Holds one payment terminal transaction: an integer type code, the raw request and response byte
 * buffers, outcome flags and codes, and a string map of parsed message fields keyed by the name
 * constants declared here. transType4String turns a type code into a Chinese display label, and
 * putResult fills the field map. read and write move only the two buffers through little-endian
 * data streams.
 */
package cn.zenvavan.pay.UnionPay;

import com.jalrarix.poscore.util.LEDataInputStream;
import cn.zenvavan.util.data.LEDataOutputStream;

import java.io.IOException;
import java.util.HashMap;

public class TradingItem {
	/**
	 * Type codes are plain ints and some share a value: 10 is refund, sign-off and real-time
	 * search, 11 is real-time pay and preauth, 12 is preauth cancel and scan-QR, so comparing type
	 * cannot tell these apart.
	 */
	public static final int TYPE_XiaoFei = 7;
	public static final int TYPE_QianDao = 5;
	public static final int TYPE_LiCai_RealTimePay = 11;
	public static final int TYPE_YuEChaXun = 6;
	public static final int TYPE_Refund = 10;
	public static final int TYPE_QianTui = 10;
	public static final int TYPE_preauth = 11;
	public static final int TYPE_preauthFinishRequest = 13;
	public static final int TYPE_preauthFinishNotify = 14;
	public static final int TYPE_preauthCancel = 12;
	public static final int TYPE_preauthFinishCancel = 15;

	public static final int TYPE_PiJieSua = 9;
	public static final int TYPE_LiCai_RealTimeSearch = 10;
	public static final int TYPE_TmkDownload = 4;
	public static final int TYPE_XiaoFeiCheXiao = 8;

	// 扫码
	public static final int TYPE_SCAN_QR = 12;

	/**
	 * These are keys into the result map. Most values drop the I_ prefix of the constant name, but
	 * D_MacResult and I_QrCode keep theirs, so lookups should go through these constants rather
	 * than retyped strings.
	 */
	public static final String D_MacResult = "D_MacResult";
	public static final String I_AcquiringInstitutionIdentificationCode = "AcquiringInstitutionIdentificationCode";
	public static final String I_AdditionalResponseData = "AdditionalResponseData";
	public static final String I_AmounOfTransactions = "AmounOfTransactions";
	public static final String I_BalancAmount = "BalancAmount";
	public static final String I_BalancAmount_ACCOUNT_TYPE = "BalancAmount_ACCOUNT-TYPE";
	public static final String I_BalancAmount_AMOUNT = "BalancAmount_AMOUNT";
	public static final String I_BalancAmount_AMOUNT_SIGN = "BalancAmount_AMOUNT-SIGN";
	public static final String I_BalancAmount_AMOUNT_TYPE = "BalancAmount_AMOUNT-TYPE";
	public static final String I_BalancAmount_CURRENCY_CODE = "BalancAmount_CURRENCY-CODE";
	public static final String I_BatchNumber = "BatchNumber";
	public static final String I_CardAcceptorIdentificationCode = "CardAcceptorIdentificationCode";
	public static final String I_CardAcceptorTerminalIdentification = "CardAcceptorTerminalIdentification";
	public static final String I_CardSequenceNumber = "CardSequenceNumber";
	public static final String I_ChannelOrderNo = "ChannelOrderNo";
	public static final String I_ChannelPayAccount = "ChannelPayAccount";
	public static final String I_CurrencyCodeOfTransaction = "CurrencyCodeOfTransaction";
	public static final String I_DateOfExpired = "DateOfExpired";
	public static final String I_DateOfSettlement = "DateOfSettlement";
	public static final String I_LocalDateOfTransaction = "LocalDateOfTransaction";
	public static final String I_LocalTimeOfTransaction = "LocalTimeOfTransaction";
	public static final String I_MerchantName = "MerchantName";
	public static final String I_PINData = "PINData";
	public static final String I_PointOfServiceConditionMode = "PointOfServiceConditionMode";
	public static final String I_PointOfServiceEntryMode = "PointOfServiceEntryMode";
	public static final String I_PointOfServicePINCaptureCode = "PointOfServicePINCaptureCode";
	public static final String I_PrimaryAccountNumber = "PrimaryAccountNumber";
	public static final String I_QrCode = "I_QrCode";
	public static final String I_ScanPayResponseData = "ScanPayResponseData";
	public static final String I_SecurityRelatedControlInformation = "SecurityRelatedControlInformation";
	public static final String I_SystemTraceAuditNumber = "SystemTraceAuditNumber";
	public static final String I_Track2Data = "Track2Data";
	public static final String I_Track3Data = "Track3Data";
	public static final String TransactionProcessingCode = "TransactionProcessingCode";

	public static final String I_RetrievalReferenceNumber = "RetrievalReferenceNumber";
	public static final String I_AuthorizationIdentificationResponseCode = "AuthorizationIdentificationResponseCode";
	public static final String I_ResponseCode = "ResponseCode";

	public static final String I_ACQ_NO = "ACQ_NO";
	public static final String I_ISS_NO = "ISS_NO";

	public int type;
	// [] client post to server
	public byte[] up;
	// [] client recv from server
	public byte[] down;
	public Object object;
	public boolean isSuccess;
	public boolean isOK;
	public RespCode respCode;
	public RespCode undoCode;

	/**
	 * Each shared code resolves to whichever constant the switch names: 10 returns the sign-off
	 * label, 11 the preauth label and 12 the preauth-cancel label. A value with no case, such as
	 * 0, returns the unknown-type label.
	 */
	public static String transType4String(int t) {
		switch (t) {
		case TYPE_TmkDownload:
			return "TMK下载";
		case TYPE_QianDao:
			return "签到";
		case TYPE_LiCai_RealTimePay:
			return "预授权";
		case TYPE_YuEChaXun:
			return "余额查询";
		case TYPE_QianTui:
			return "签退";
		case TYPE_XiaoFei:
			return "消费";
		case TYPE_XiaoFeiCheXiao:
			return "消费撤销";
		case TYPE_PiJieSua:
			return "批结算";
		case TYPE_preauthCancel:
			return "预授权撤销";
		case TYPE_preauthFinishRequest:
			return "预授权完成(请求)";
		case TYPE_preauthFinishNotify:
			return "预授权完成(通知)";
		case TYPE_preauthFinishCancel:
			return "预授权完成撤销";
		default:
			return "未知类型";
		}
	}

	/**
	 * Parsed fields, keyed by the name constants above; starts empty for each item.
	 */
	public HashMap<String, String> result = new HashMap<String, String>();

	public void putResult(String k, String v) {
		// A null value deletes the key instead of storing null, so putResult never leaves a null
		// under a key.
		if (v == null)
			result.remove(k);
		else
			result.put(k, v);
	}

	public TradingItem(int type) {
		this.type = type;
	}

	/**
	 * Restores only the two buffers, in the order write emits them; type, flags, codes and result
	 * keep whatever the constructor set. A cast throws ClassCastException if the stream holds a
	 * non-byte-array object there.
	 */
	public void read(LEDataInputStream s) throws IOException {
		up = (byte[]) s.readObject();
		down = (byte[]) s.readObject();
	}

	/**
	 * Must stay in step with read: up first, then down.
	 */
	public void write(LEDataOutputStream s) throws IOException {
		s.writeObject(up);
		s.writeObject(down);
	}
}
