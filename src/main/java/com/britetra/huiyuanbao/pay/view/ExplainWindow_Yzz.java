package com.britetra.huiyuanbao.pay.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.britetra.huiyuanbao.pay.R;

/**
 * Handles only the C and S tabs. imageView, textView and resources must be set before a check
 * change arrives, or a NullPointerException follows.
 */
public class ExplainWindow_Yzz extends PopupWindow implements RadioGroup.OnCheckedChangeListener
{

	private ImageView imageView;
	private TextView textView;
	private Resources resources;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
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
	 * window must be assigned before the click, or dismiss throws NullPointerException.
	 */
	static class DismissClickListener implements View.OnClickListener {
		ExplainWindow_Yzz window;

		@Override
		public void onClick(View v) {
			window.dismiss();
		}
	}
}
