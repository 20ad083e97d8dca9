package com.britetra.huiyuanbao.pay.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class NewDialogClosure implements DialogInterface.OnKeyListener {
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return false;
		}
	}
}
