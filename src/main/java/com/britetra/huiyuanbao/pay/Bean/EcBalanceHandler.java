/*
 * Handles the electronic-cash balance read started by PBOCBusiness.getEcashBalance. Every prompt
 * gets a fixed answer with no user input or network step, and the result callback shows the
 * balance when present and then ends the session.
 */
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
	public void onTransactionResult(int resultCode, Bundle resultData) {
		// 结果码 9 时显示从卡片中读取到的电子现金余额
		if (resultCode == 9) {
			// EC_BALANCE is shown as the bundle returns it; if the key is absent, getString gives
			// null and the toast shows that text.
			Toast.makeText(business.mContext, "EC余额:" + resultData.getString("EC_BALANCE"), Toast.LENGTH_SHORT).show();
		}
		business.engine.abortPBOC();
	}

	@Override
	public void onRequestAmount() {


	}

	@Override
	public void onRequestOnlineProcess(Bundle data) {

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
			// No PIN entry happens here; the engine only learns whether a PIN is supported.
			business.engine.importPin(1, null);
		} else {
			business.engine.importPin(0, null);
		}
	}

	@Override
	public void onConfirmCardInfo(Bundle data) {
		business.engine.importCardConfirmResult(true);
	}




}
