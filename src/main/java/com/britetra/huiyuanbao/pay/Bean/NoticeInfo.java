/*
 * Carries the fields of a notice as public strings that start null and are filled one at a time
 * through setField.
 */
package com.britetra.huiyuanbao.pay.Bean;

public class NoticeInfo {
	public String retCode;
	public String retMsg;
	public String transactionId;
	public String termSerNo;
	public String tradeMoney;
	public String bankNo;
	public String bankType;
	public String cardIssuer;
	public String payTime;
	public String platfromPoundage;
	public String sign;
	public String termNo;
	public String merchantId;
	public String randStr;

	public NoticeInfo(){

	}

	/**
	 * Copies value into the field whose name equals ns exactly as spelled; unknown names are
	 * ignored, and a null ns throws because a string switch calls hashCode on it.
	 */
	public void setField(String ns, String value) {
		switch (ns) {
			case "retCode":
				this.retCode = value;
				break;
			case "retMsg":
				this.retMsg = value;
				break;
			case "transactionId":
				this.transactionId = value;
				break;
			case "termSerNo":
				this.termSerNo = value;
				break;
			case "tradeMoney":
				this.tradeMoney = value;
				break;
			case "bankNo":
				this.bankNo = value;
				break;
			case "bankType":
				this.bankType = value;
				break;
			case "cardIssuer":
				this.cardIssuer = value;
				break;
			case "payTime":
				this.payTime = value;
				break;
			case "platfromPoundage":
				this.platfromPoundage = value;
				break;
			case "sign":
				this.sign = value;
				break;
			case "termNo":
				this.termNo = value;
				break;
			case "merchantId":
				this.merchantId = value;
				break;
			case "randStr":
				this.randStr = value;
				break;
		}
	}

}
