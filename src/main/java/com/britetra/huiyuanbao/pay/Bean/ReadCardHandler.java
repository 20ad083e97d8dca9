package com.britetra.huiyuanbao.pay.Bean;

import android.os.Bundle;

import com.landicorp.pbocengine.PBOCEngine;

import java.util.List;

/**
 * 读卡流程的回调
 *
 */
class ReadCardHandler implements PBOCEngine.PBOCHandler {
	PBOCService.ReadCardListener listener;
	PBOCBusiness business;


	@Override
	public void a(int result, Bundle data) {
		// 结果码 9 时卡片数据可用，其余按错误处理
		if (result == 9) {
			listener.onCardRead(data);
		} else {
			final String pboc_error = data.getString("PBOC_ERROR");
			listener.onError(result, pboc_error);
		}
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

	@Override
	public void b(Bundle data) {

	}




	@Override
	public void a() {

	}

}
