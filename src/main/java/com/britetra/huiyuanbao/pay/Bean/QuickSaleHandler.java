/*
 * Answers the engine's prompts for the quick-pay sale: selections are confirmed automatically and
 * the amount is fixed at 100. A PIN request encrypts part of track 2 and collects the PIN on the
 * pinpad, then stores both on the business object. The online step starts OnlineQuickSaleThread,
 * which reads those stored values.
 */
package com.britetra.huiyuanbao.pay.Bean;

import android.os.Bundle;
import android.util.Log;

import com.britetra.huiyuanbao.pay.Control.PinpadSample;
import com.landicorp.android.eptapi.utils.BytesUtil;
import com.landicorp.android.eptapi.utils.StringUtil;
import com.landicorp.pbocengine.PBOCEngine;

import java.util.List;

/**
 * 闪付消费的 PBOCEngine.PBOCHandler
 **/
class QuickSaleHandler implements PBOCEngine.PBOCHandler {
	/**
	 * PBOCBusiness.quickSale sets this before card detection starts.
	 */
	PBOCBusiness business;

	@Override
	public void onTransactionResult(int resultCode, Bundle data) {
		business.engine.abortPBOC();
	}


	@Override
	public void onConfirmCardInfo(Bundle data) {
		business.engine.importCardConfirmResult(true);
	}

	@Override
	public void onConfirmCertInfo(String title, String message) {
		business.engine.importCertConfirmResult(1);
	}

	@Override
	public void onSelectApplication(List<String> aidItemList) {
		business.engine.importAppSelect(1);
	}
	// 完成选择菜单的回调（用户已经选择菜单）

	@Override
	public void onRequestInputPIN(boolean isSupport, int inputPinType) {
		if (isSupport) {
			// 从IC里拿到有效的主账号明文
			String pan = business.engine.getTransData("PAN");
			String second_track = business.engine.getTransData("TRACK2");
			// flag is 1 for an odd-length track and 2 for an even-length one, and the 16
			// characters before the last flag characters are encrypted. For example, a
			// 38-character track has characters 20 to 35 encrypted.
			int flag = 1;
			if (second_track.length() % 2 == 0) {
				flag = 2;
			}
			String track2 = second_track.substring(second_track.length() - (16 + flag),
					second_track.length() - flag);

			String encryptedPart = BytesUtil.bytesToHex(business.mPinpad.encrypt(256, 3, BytesUtil.hexToBytes(track2.replace("=", "D"))));
			// The rebuilt track keeps the plain head and the last flag characters on either side
			// of the encrypted part.
			business.encrypted2Track = second_track.substring(0, second_track.length() - (16 + flag)) + encryptedPart
					+ second_track.substring(second_track.length() - flag, second_track.length());
			new PinpadSample(business.mContext) {
				@Override
				protected void onError(String s) {
					business.engine.abortPBOC();
				}

				@Override
				protected void onPinStart(int count, Boolean isFirstInput) {
					Log.e("test-密码个数", "" + count);
					if (isFirstInput) {
						business.engine.abortPBOC();
					}
				}

				@Override
				protected void onPinResult(byte[] output, boolean cancelled) {
					//把这些送回内核中做联机处理
					business.mPin = StringUtil.bytesToHex(output);
					// The bytes of the hex text are imported; this is the same value the online
					// thread sends as mPin.
					business.engine.importPin(1, business.mPin.getBytes());
				}
			}.startPinInput(new byte[]{6}, pan);
		} else {
			business.engine.importPin(0, null);
		}

	}

	/**
	 * 这里开启子线程处理数据
	 */
	@Override
	public void onRequestOnlineProcess(Bundle bundle) {
		business.mExtras = bundle;
		// mExtras must be set before the thread starts because the thread reads the card fields
		// from it.
		business.new OnlineQuickSaleThread().start();
	}


	@Override
	public void onRequestAmount() {
		business.engine.importAmount(100);
	}


}
