/*
 * Gathers the card type, authorization amount, PBOC option flags, and terminal and merchant
 * identifiers, then packs them into a Bundle whose boolean keys carry an "is" prefix.
 */
package com.britetra.huiyuanbao.pay.Bean;

import android.os.Bundle;

/**
 * PBOC 参数构建类。
 */
public class PBOCBuilder {
	private int cardType, authAmount;
	/**
	 * Only supportQ and qpbocForceOnline have setters here; supportEC, supportPBOCFirst and
	 * supportSM keep their default false in every built Bundle.
	 */
	private boolean supportEC, supportQ, supportPBOCFirst, supportSM, qpbocForceOnline;
	private String terminalId;
	private String merchantId;
	private String merchantName;

	/**
	 * The authorization amount starts at 0 until setAuthAmount changes it.
	 */
	public PBOCBuilder(int type, String terminalId, String merchantId, String merchantName) {
		this.cardType = type;
		this.authAmount = 0;
		this.terminalId = terminalId;
		this.merchantId = merchantId;
		this.merchantName = merchantName;
	}

	/**
	 * 支持QPBOC
	 */
	public PBOCBuilder enableQ() {
		this.supportQ = true;
		return this;
	}

	/**
	 * 授权金额（分）
	 */
	public PBOCBuilder setAuthAmount(int authAmount) {
		this.authAmount = authAmount;
		return this;
	}

	/**
	 * 是否强制联机 仅QPBOC
	 */
	public PBOCBuilder setQPBOCForceOnline(boolean qpbocForceOnline) {
		this.qpbocForceOnline = qpbocForceOnline;
		return this;
	}

	/**
	 * Strings are stored as given, so null identifiers passed to the constructor go into the
	 * Bundle as null.
	 */
	public Bundle build() {
		Bundle bundle = new Bundle();
		bundle.putInt("cardType", cardType);
		bundle.putInt("authAmount", authAmount);
		bundle.putBoolean("isSupportEC", supportEC);
		bundle.putBoolean("isSupportQ", supportQ);
		bundle.putBoolean("isSupportPBOCFirst", supportPBOCFirst);
		bundle.putBoolean("isSupportSM", supportSM);
		bundle.putBoolean("isQPBOCForceOnline", qpbocForceOnline);
		bundle.putString("merchantName", merchantName);
		bundle.putString("merchantId", merchantId);
		bundle.putString("terminalId", terminalId);
		return bundle;
	}

}
