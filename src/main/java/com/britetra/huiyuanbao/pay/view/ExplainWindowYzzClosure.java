package com.britetra.huiyuanbao.pay.view;

import android.view.View;

class ExplainWindowYzzClosure implements View.OnClickListener {
	ExplainWindow_Yzz window;

	@Override
	public void onClick(View v) {
		window.dismiss();
	}
}
