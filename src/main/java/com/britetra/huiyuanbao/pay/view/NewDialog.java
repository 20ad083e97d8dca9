/*
 * Holds an optional Dialog and a back-key listener that swallows the back key. dismiss does
 * nothing while the dialog field is null.
 */
package com.britetra.huiyuanbao.pay.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class NewDialog {
	private Dialog dialog;
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	static class IgnoreBackKeyListener implements DialogInterface.OnKeyListener {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				return true;
			} else {
				return false;
			}
		}
	}
}
