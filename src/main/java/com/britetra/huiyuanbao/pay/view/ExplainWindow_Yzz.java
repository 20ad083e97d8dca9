/*
 * A card-type explanation popup that covers the full width and 60% of the screen height, offering
 * two options, chip card and magnetic stripe. It does not dim the host window. A radio group
 * switches the prompt text, colour and image, and a static listener dismisses the popup when the
 * exit view is clicked.
 */
package com.britetra.huiyuanbao.pay.view;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.britetra.huiyuanbao.pay.R;

public class ExplainWindow_Yzz extends PopupWindow implements RadioGroup.OnCheckedChangeListener
{

	private ImageView imageView;
	private TextView textView;
	private Resources resources;

	public ExplainWindow_Yzz(Activity activity)
	{
		super(activity);
		View v = LayoutInflater.from(activity).inflate(R.layout.explain_yzz, null);
		this.setContentView(v);
		resources = activity.getResources();
		this.setHeight(activity.getWindowManager().getDefaultDisplay().getHeight()*6/10);
		this.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
		this.setFocusable(true);
		imageView = (ImageView) v.findViewById(R.id.explain_image);
		textView = (TextView) v.findViewById(R.id.explain_text);
		((RadioGroup) v.findViewById(R.id.explain_radio)).setOnCheckedChangeListener(this);
		// The listener's window field is set right after creation, so the listener is ready before
		// any click arrives.
		DismissClickListener dismissClickListener = new DismissClickListener();
		dismissClickListener.window = this;
		v.findViewById(R.id.explain_exit).setOnClickListener(dismissClickListener);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the C and S ids are handled; any other checked id leaves the text and image as they
		// were.
		if(checkedId == R.id.button_C)
		{
			textView.setTextColor(resources.getColor(R.color.button1));
			textView.setText("适合使用IC芯片卡");
			imageView.setImageResource(R.drawable.prompt1);
		}	
		else if(checkedId == R.id.button_S)
		{
			textView.setText("适合使用磁条卡");
			textView.setTextColor(resources.getColor(R.color.button2));
			imageView.setImageResource(R.drawable.prompt2);
		}
	}

	/**
	 * Holds the popup in a package-visible field instead of capturing it, and clicking with that
	 * field unset would throw.
	 */
	static class DismissClickListener implements View.OnClickListener {
		ExplainWindow_Yzz window;

		@Override
		public void onClick(View v) {
			window.dismiss();
		}
	}
}
