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
	PBOCBusiness business;


	@Override
	public void a(int resultCode, Bundle data) {
		business.engine.b();
	}


	@Override
	public void a() {

	}

	public void a(final boolean isSupport, int inputPinType) {
		if (isSupport) {
			final String pan = business.engine.a("PAN");
			String second_track = business.engine.a("TRACK2");
			// 错开 "D"
			int flag = 1;
			if (second_track.length() % 2 == 0) {
				flag = 2;
			}
			String track2 = second_track.substring(second_track.length() - (16 + flag), second_track.length() - flag);

			byte[] bf = business.mPinpad.b(256, 3, BytesUtil.a(track2.replace( "=", "D")));
			String bf2 = BytesUtil.a(bf);
			business.encrypted2Track = second_track.substring(0, second_track.length() - (16 + flag)) + bf2
					+ second_track.substring(second_track.length() - flag, second_track.length());
			new PinpadSample(business.mContext) {
				@Override
				protected void onMessage(String s) {

				}

				@Override
				protected void onInputCountChanged(int count, Boolean isFirstInput) {
				}

				@Override
				protected void onPinInput(byte[] output, boolean cancelled) {
					business.mPin = StringUtil.b(output);
					business.engine.a(1, business.mPin.getBytes());
				}
			}.startPinInput(new byte[] { 6 }, pan);
		} else {
			business.engine.a(0, null);
		}
	}

	@Override
	public void a(List<String> aidItemList) {
		business.engine.a(1);
	}

	@Override
	public void a(String nativeResponseCode, String javaResponseCode) {
		business.engine.c(1);
	}

	@Override
	public void a(Bundle bundle) {
		business.engine.a(true);
	}

	/**
	 * 这里开启子线程处理联网操作
	 */
	@Override
	public void b(Bundle bundle) {
		business.mExtras = bundle;
		business.new OnlineBalanceThread().start();
	}
}
