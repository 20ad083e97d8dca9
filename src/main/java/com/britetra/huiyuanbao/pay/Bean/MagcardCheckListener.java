/*
 * Adapts the engine's card-check callbacks for a magnetic swipe to the caller's
 * CheckMagcardListener: errors, timeout and swipe data are forwarded, and chip events are ignored.
 */
package com.britetra.huiyuanbao.pay.Bean;

import android.os.Bundle;
import android.widget.Toast;

import com.landicorp.pbocengine.PBOCEngine;

/**
 * 磁卡刷卡的 CheckCardListener，把结果转交给 CheckMagcardListener
 */
class MagcardCheckListener implements PBOCEngine.CheckCardListener {
	PBOCService.CheckMagcardListener listener;
	PBOCBusiness business;

	public void onCheckCardError(int errorCode, final String description) {
			 
		listener.onError(errorCode, description);
		
		
	}

	@Override
	public void onCardPowerUp() {

	}

	@Override
	public void onCardActivate() {

	}

	@Override
	public void onCheckCardTimeout() {
		// Timeout is reported through onCardDetected; the listener gets no separate timeout call.
		listener.onCardDetected();

	}

	@Override
	public void onCardSwiped(Bundle data) {
	
		Toast.makeText(business.mContext, "------------", Toast.LENGTH_SHORT).show();
		// 读取磁道PAN(主帐号)/TK2/TK3/CardSN(卡序号)
		listener.onCardRead(data);
	}
}
