/*
 * A progress dialog that shows a custom inflated layout, centred, with a changeable loading
 * message. It cannot be cancelled by touching outside it.
 */
package com.britetra.huiyuanbao.pay.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britetra.huiyuanbao.pay.R;

public class ReadProgressDialog extends ProgressDialog {

	private LinearLayout contentLayout;
	private TextView loadingText;

	public ReadProgressDialog(Context ctx) {
		// Theme 0 makes the Dialog use its default theme.
		this(ctx, 0);
	}

	/**
	 * The layout is inflated here rather than in onCreate, so setLoadingText works before the
	 * dialog is first shown.
	 */
	public ReadProgressDialog(Context ctx, int theme) {
		super(ctx, theme);
		contentLayout = (LinearLayout) LayoutInflater.from(ctx).inflate(
				R.layout.dialog_progress, null);
		loadingText = (TextView) contentLayout.findViewById(R.id.loading_text);
	}

	public void setLoadingText(String text) {
		loadingText.setText(text);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Puts the custom layout in place of the standard progress content after the superclass
		// has built its own.
		getWindow().setContentView(contentLayout);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		setCanceledOnTouchOutside(false);
	}
}
