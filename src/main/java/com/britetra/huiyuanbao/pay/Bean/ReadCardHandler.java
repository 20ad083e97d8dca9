/*
 * Completes the card read begun by ReadCardCheckListener and answers every prompt with a fixed
 * choice. It passes the final bundle or the engine's PBOC_ERROR text to the caller's
 * ReadCardListener, and ignores online and amount requests.
 */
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
	public void onTransactionResult(int result, Bundle data) {
		// 结果码 9 时卡片数据可用，其余按错误处理
		if (result == 9) {
			listener.onReadSuccess(data);
		} else {
			// The raw result code is passed on with PBOC_ERROR; getString gives null if the bundle
			// lacks that key.
			final String pboc_error = data.getString("PBOC_ERROR");
			listener.onError(result, pboc_error);
		}
	}

	@Override
	public void onConfirmCertInfo(String title, String line1) {
		business.engine.importCertConfirmResult(1);
	}

	@Override
	public void onSelectApplication(List<String> aidItemList) {
		business.engine.importAppSelect(1);
	}

	@Override
	public void onRequestInputPIN(boolean isSupport, int inputPinType) {
		if (isSupport) {
			business.engine.importPin(1, null);
		} else {
			business.engine.importPin(0, null);
		}
	}

	@Override
	public void onConfirmCardInfo(Bundle data) {
		business.engine.importCardConfirmResult(true);
	}

	@Override
	public void onRequestOnlineProcess(Bundle data) {

	}




	@Override
	public void onRequestAmount() {

	}

}
