package com.britetra.huiyuanbao.pay.Bean;

import android.os.Bundle;
import android.widget.Toast;

import com.landicorp.pbocengine.PBOCEngine;

import java.util.List;

/**
 * 电子现金余额查询的 PBOCEngine.PBOCHandler
 **/
 class EcBalanceHandler implements PBOCEngine.PBOCHandler {
	PBOCBusiness business;

	@Override
	public void a(int resultCode, Bundle resultData) {
		// 结果码 9 时显示从卡片中读取到的电子现金余额
		if (resultCode == 9) {
			Toast.makeText(business.mContext, "EC余额:" + resultData.getString("EC_BALANCE"), Toast.LENGTH_SHORT).show();
		}
		business.engine.b();
	}

	@Override
	public void a() {


	}

	@Override
	public void b(Bundle data) {

	}


	@Override
	public void a(String title, String line1) {
		business.engine.c(1);
	}

	@Override
	public void a(List<String> aidItemList) {
		business.engine.a(1);
	}

	@Override
	public void a(boolean isSupport, int inputPinType) {
		if (isSupport) {
			business.engine.a(1, null);
		} else {
			business.engine.a(0, null);
		}
	}

	@Override
	public void a(Bundle data) {
		business.engine.a(true);
	}




}
