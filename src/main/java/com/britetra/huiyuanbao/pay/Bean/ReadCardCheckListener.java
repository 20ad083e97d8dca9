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
	public void a(int errorCode, final String description) {
		listener.onError(errorCode,description);
	}

	@Override
	public void a(Bundle data) {
	}


	@Override
	public void a() {

		listener.onInsertCardPrompt();
		Bundle bundle = new PBOCBusiness.PBOCBuilder().build();
		business.engine.a(12, bundle, handler);
	}

	@Override
	public void b() {
		listener.onCardReady();
		Bundle bundle = new PBOCBusiness.PBOCBuilder().setCardType(1).build();
		business.engine.a(12, bundle, handler);
	}

	@Override
	public void c() {
		listener.onCardTimeout();
	}

}
