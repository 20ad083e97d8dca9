/*
 * Collects which card readers are enabled through chainable setters and packs the three flags into
 * a Bundle; any reader not enabled is written as false.
 */
package com.britetra.huiyuanbao.pay.Bean;

import android.os.Bundle;

/**
 * 生成读卡参数 Bundle 的构建类
 */
public class CardBuilder {
	private boolean supportMagCard;
	private boolean supportICCard;
	private boolean supportRFCard;

	public CardBuilder enableMagCard() {
		this.supportMagCard = true;
		return this;
	}

	public CardBuilder enableICCard() {
		this.supportICCard = true;
		return this;
	}

	public CardBuilder enableRFCard() {
		this.supportRFCard = true;
		return this;
	}

	/**
	 * Each call returns a new Bundle holding the current flags.
	 */
	public Bundle build() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("supportMagCard", supportMagCard);
		bundle.putBoolean("supportICCard", supportICCard);
		bundle.putBoolean("supportRFCard", supportRFCard);
		return bundle;
	}
}
