/*
 * A dialog that centres its window and ignores touches outside it.
 */
package com.britetra.huiyuanbao.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

public class PasswordInputDialog extends Dialog{
	
	/**
	 * Protected, so only subclasses or classes in the same package can create it.
	 */
	protected PasswordInputDialog(Context context) {
		super(context);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		setCanceledOnTouchOutside(false);
	}
}
