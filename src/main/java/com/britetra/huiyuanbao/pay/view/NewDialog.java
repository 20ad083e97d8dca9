package com.britetra.huiyuanbao.pay.view;

import android.app.Dialog;

public class NewDialog {
	private Dialog dialog;
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
