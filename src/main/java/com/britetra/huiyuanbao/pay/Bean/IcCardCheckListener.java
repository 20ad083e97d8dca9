/*
 * Reacts to card detection for the quick sale. An inserted or tapped card starts the engine
 * transaction with the handler supplied by PBOCBusiness.quickSale, while a swipe only shows a
 * message and errors are only logged.
 */
package com.britetra.huiyuanbao.pay.Bean;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.landicorp.pbocengine.PBOCEngine;

/**
 * 用于Ecash交易
 * IC卡 - PBOCEngine.CheckCardListener
 **/
 class IcCardCheckListener implements PBOCEngine.CheckCardListener {

	PBOCEngine.PBOCHandler handler;
	PBOCBusiness business;

	public void onCardPowerUp() {
		Toast.makeText(business.mContext, "检测到IC卡", Toast.LENGTH_SHORT).show();
		Bundle bundle = new PBOCBusiness.PBOCBuilder().enableEC().build();
		// 根据插入的卡片启动 PBOC 流程
		business.engine.startPBOC(1, bundle, handler);

	}

	// 检测卡失败下发接口
	public void onCheckCardError(int errorCode, String description) {
		Log.e("test-error", description + "  error:" + errorCode);
	}

	public void onCardActivate() {
		// Contactless activation adds cardType 1 and quick-pay support to the EC flag that
		// inserted cards use.
		Bundle bundle = new PBOCBusiness.PBOCBuilder().setCardType(1).enableEC().enableQPBOC().build();
		business.engine.startPBOC(1, bundle, handler);
	}

	public void onCheckCardTimeout() {

	}

	public void onCardSwiped(Bundle data) {
		Toast.makeText(business.mContext, "检测到磁卡", Toast.LENGTH_SHORT).show();
	}

}
