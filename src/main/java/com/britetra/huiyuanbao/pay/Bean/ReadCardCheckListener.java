/*
 * Bridges card detection for readIcCard to the caller's ReadCardListener. An insert or tap is
 * announced, then an engine transaction starts with the shared ReadCardHandler; swipes are
 * ignored.
 */
package com.britetra.huiyuanbao.pay.Bean;

import android.os.Bundle;

import com.landicorp.pbocengine.PBOCEngine;

/**
 * 实现标准接口
 */
class ReadCardCheckListener implements PBOCEngine.CheckCardListener {
	PBOCService.ReadCardListener listener;
	PBOCEngine.PBOCHandler handler;
	PBOCBusiness business;

	@Override
	public void onCheckCardError(int errorCode, final String description) {
		listener.onError(errorCode,description);
	}

	@Override
	public void onCardSwiped(Bundle data) {
	}


	@Override
	public void onCardPowerUp() {

		listener.onCardInsert();
		Bundle bundle = new PBOCBusiness.PBOCBuilder().build();
		business.engine.startPBOC(12, bundle, handler);
	}

	@Override
	public void onCardActivate() {
		listener.onCardPass();
		// Tapped cards differ from inserted ones only by cardType 1 in the start bundle.
		Bundle bundle = new PBOCBusiness.PBOCBuilder().setCardType(1).build();
		business.engine.startPBOC(12, bundle, handler);
	}

	@Override
	public void onCheckCardTimeout() {
		listener.onCardTimeout();
	}

}
