/*
 * Answers the engine's prompts during the balance query started by PBOCBusiness.getBalance,
 * confirming selections automatically. On a PIN request it encrypts 16 characters of track 2 with
 * the shared pinpad and saves the encrypted track and the entered PIN on the business object. The
 * online step then hands off to a background thread that reads those saved values.
 */
package com.britetra.huiyuanbao.pay.Bean;

import android.os.Bundle;

import com.britetra.huiyuanbao.pay.Control.PinpadSample;
import com.landicorp.android.eptapi.utils.BytesUtil;
import com.landicorp.android.eptapi.utils.StringUtil;
import com.landicorp.pbocengine.PBOCEngine;

import java.util.List;

/**
 * 余额查询的 PBOCEngine.PBOCHandler
 **/
  class BalanceHandler implements PBOCEngine.PBOCHandler {
	/**
	 * Owner of the engine, the pinpad and the shared fields; it must be assigned before the engine
	 * calls back.
	 */
	PBOCBusiness business;


	@Override
	public void onTransactionResult(int resultCode, Bundle data) {
		business.engine.abortPBOC();
	}


	@Override
	public void onRequestAmount() {

	}

	public void onRequestInputPIN(final boolean isSupport, int inputPinType) {
		if (isSupport) {
			final String pan = business.engine.getTransData("PAN");
			String second_track = business.engine.getTransData("TRACK2");
			// 错开 "D"
			int flag = 1;
			// Example: a 37-character track gives flag 1, so characters 20 to 35 are encrypted and
			// the last one stays clear. A 36-character track gives flag 2 and keeps the last two
			// clear. A track shorter than 16 + flag characters throws.
			if (second_track.length() % 2 == 0) {
				flag = 2;
			}
			String track2 = second_track.substring(second_track.length() - (16 + flag), second_track.length() - flag);

			// Replacing '=' with 'D' lets all 16 characters parse as hex, which gives 8 bytes to
			// encrypt.
			String encryptedPart = BytesUtil.bytesToHex(business.mPinpad.encrypt(256, 3, BytesUtil.hexToBytes(track2.replace( "=", "D"))));
			business.encrypted2Track = second_track.substring(0, second_track.length() - (16 + flag)) + encryptedPart
					+ second_track.substring(second_track.length() - flag, second_track.length());
			new PinpadSample(business.mContext) {
				@Override
				protected void onError(String s) {
					business.engine.abortPBOC();
				}

				@Override
				protected void onPinStart(int count, Boolean isFirstInput) {
					if (isFirstInput) {
						business.engine.abortPBOC();
					}
				}

				@Override
				protected void onPinResult(byte[] output, boolean cancelled) {
					business.mPin = StringUtil.bytesToHex(output);
					// The engine receives the bytes of the hex text, not the raw pinpad output.
					business.engine.importPin(1, business.mPin.getBytes());
				}
			}.startPinInput(new byte[] { 6 }, pan);
		} else {
			business.engine.importPin(0, null);
		}
	}

	@Override
	public void onSelectApplication(List<String> aidItemList) {
		business.engine.importAppSelect(1);
	}

	@Override
	public void onConfirmCertInfo(String nativeResponseCode, String javaResponseCode) {
		business.engine.importCertConfirmResult(1);
	}

	@Override
	public void onConfirmCardInfo(Bundle bundle) {
		business.engine.importCardConfirmResult(true);
	}

	/**
	 * 这里开启子线程处理联网操作
	 */
	@Override
	public void onRequestOnlineProcess(Bundle bundle) {
		// This is set before the thread starts because the thread reads PAN, CARD_SN and ARQC_TLV
		// from it.
		business.mExtras = bundle;
		business.new OnlineBalanceThread().start();
	}
}
