/*
 * Wraps a styled Dialog that shows one message and cannot be closed by the back key or by touching
 * outside it. The caller attaches a handler to the public exit button and calls show and dismiss.
 */
package com.britetra.huiyuanbao.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.britetra.huiyuanbao.pay.R;

public class MyDialog {

	/**
	 * Public so callers can attach their own click handler; the constructor gives it none.
	 */
	public ImageButton exitButton;
	private Dialog dialog;
	private TextView messageText;

	public MyDialog(Context context, String message) {

		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_layout, null);

		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		// Returning true for the back key consumes it, so only code can close the dialog.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				} else {
					return false;
				}
			}

		});

		messageText = (TextView) view.findViewById(R.id.dialog_error_text);
		messageText.setText(message);
		exitButton = (ImageButton) view.findViewById(R.id.dialog_error_exit);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
