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

	public void a(int errorCode, final String description) {
			 
		listener.onSwipeError(errorCode, description);
		
		
	}

	@Override
	public void a() {

	}

	@Override
	public void b() {

	}

	@Override
	public void c() {
		listener.onSwipeReady();

	}

	@Override
	public void a(Bundle data) {
	
		Toast.makeText(business.mContext, "------------", Toast.LENGTH_SHORT).show();
		// 读取磁道PAN(主帐号)/TK2/TK3/CardSN(卡序号)
		listener.onSwipeRead(data);
	}
}
